/*
 * Holds a question text with its option labels and values kept in two parallel vectors.
 */
package com.melnero.gpad.trade.columns;

import java.util.Vector;

public class QuestionItem {
    public String text;
    public Vector optionLabels = new Vector();
    public Vector optionValues = new Vector();
    public int optionCount;
    /**
     * Static, so one counter is shared by all instances.
     */
    public static int count = 0;

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("questionText: " + this.text + " | ");
        buffer.append("optionCount: " + this.optionCount + " | ");
        buffer.append("{");

        // Pairs are printed by position over optionLabels, so optionValues needs at least as many
        // entries; optionCount is printed as stored.
        for(int i = 0; i < this.optionLabels.size(); ++i) {
            buffer.append(" <" + (String)this.optionLabels.get(i) + ", " + (String)this.optionValues.get(i) + "> ");
        }

        buffer.append("}\n");
        return buffer.toString();
    }
}
