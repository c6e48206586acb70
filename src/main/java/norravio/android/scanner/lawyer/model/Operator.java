/*
 * Holds two operation name constants, ADD and WATCH, each produced by a decode helper when the
 * interface is first initialized.
 */
package norravio.android.scanner.lawyer.model;

import norravio.android.scanner.util.DirectoryUtils;
import norravio.android.scanner.util.IntentUtils;

public interface Operator {

    String ADD = DirectoryUtils.decodeString("");
    String WATCH = IntentUtils.decodeString("");
}
