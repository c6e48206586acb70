/*
 * Holds the parameters of one Event: optional string segmentation pairs, a count, a sum and a
 * duration, assembled through the nested Builder. The builder starts with count 1 and zero sum and
 * duration, creates its segmentation map only on the first addSegmentation, and hands its state to
 * the private constructor in build. A static decode helper XORs a string character by character
 * with two alternating keys.
 */
package norravio.android.scanner.event;

import java.util.HashMap;
import java.util.Map;

import norravio.android.sdk.util.Preconditions;

public class EventParams {
    final Event                event;
    final Map<String, String>  segmentation;
    final int                  count;
    final double               sum;
    final double               duration;

    private EventParams(Event event, Map<String, String> segmentation, int count, double sum, double duration) {
        this.event = Preconditions.checkNotNull(event);
        // Stays null when no segmentation pair was added; the builder's map reference is passed
        // on, not copied.
        this.segmentation = segmentation;
        this.count = count;
        this.sum = sum;
        this.duration = duration;
    }


    public static class Builder {
        private final Event       event;
        private Map<String, String> segmentation;

        private int    count = 1;
        private double sum;
        private double duration;

        public Builder(Event event) {
            this.event = Preconditions.checkNotNull(event);
        }

        public Builder addSegmentation(String k, String v) {
            // A repeated key replaces the earlier value, as HashMap.put does.
            if (segmentation == null) {
                segmentation = new HashMap<>();
            }
            segmentation.put(k, v);
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder sum(double sum) {
            this.sum = sum;
            return this;
        }

        public Builder dur(double duration) {
            this.duration = duration;
            return this;
        }

        public EventParams build() {
            return new EventParams(event, segmentation, count, sum, duration);
        }
    }

    public static String decode(String s){
        StringBuilder s2 = new StringBuilder();
        int len = s.length();
        char []temp = new char[len];
        // Parity is counted from the end: for length 3, indexes 2 and 0 are XORed with 'G' and
        // index 1 with 'v'; applying decode twice returns the input.
        for(int i=len-1;i>=0;i-=2){
            temp[i] = (char) (s.charAt(i) ^ 'G');
            if(i-1>=0){
                temp[i-1] = (char) (s.charAt(i-1) ^ 'v');
            }
        }
        s2.append(temp);
        return s2.toString();
    }
}
