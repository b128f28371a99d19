/*
 * Describes a risk level with a capability value, a name, a grade range and a note.
 */
package com.melnero.gpad.trade.columns;

public class RiskLevel {
    public int capability;
    public String name;
    public int minGrade;
    public int maxGrade;
    public String note;

    @Override
    public String toString() {
        // The first field ends with " | ", the next three with "|", and the note ends the line
        // with a newline.
        String riskCapability = "riskCapability: " + this.capability + " | ";
        String riskName = "riskName: " + this.name + "|";
        String minGrade = "minGrade: " + this.minGrade + "|";
        String maxGrade = "maxGrade: " + this.maxGrade + "|";
        String noteMsg = "noteMsg:  " + this.note + "\n";
        return riskCapability + riskName + minGrade + maxGrade + noteMsg;
    }
}
