/*
 * Replacement for the scatter library's ChartData (not served by any registry): one entry of
 * the analyzer's pie chart, a label and its value in degrees.
 */
package com.intrusoft.scatter;

public class ChartData {

    final String label;
    final float value;

    public ChartData(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
