// Stand-in for BubbleView's BubbleStyle (com.cpiz.android.bubbleview, not served on Maven
// Central): the arrow settings of a bubble: side, target view and where along the edge it sits.
package com.cpiz.android.bubbleview;

import android.view.View;

public interface BubbleStyle {
    enum ArrowDirection {
        Up,
        Down
    }

    enum ArrowPosPolicy {
        /** arrow points at the centre of the target view */
        TargetCenter,
        /** arrow near the start of the bubble */
        SelfBegin,
        /** arrow near the end of the bubble */
        SelfEnd
    }

    void setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    void setArrowTo(View target);

    View getArrowTo();

    void setArrowPosPolicy(ArrowPosPolicy policy);

    ArrowPosPolicy getArrowPosPolicy();
}
