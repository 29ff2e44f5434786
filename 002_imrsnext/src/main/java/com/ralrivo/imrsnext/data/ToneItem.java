/*
 * Pairs a tone's duration with its frequency in package-visible fields.
 */
package com.ralrivo.imrsnext.data;

class ToneItem {
    int duration;
    int frequeny;

    public ToneItem(int duration, int frequeny) {
        this.duration = duration;
        this.frequeny = frequeny;
    }
}
