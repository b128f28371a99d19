package com.melnero.gpad.trade.common;

/** Which page the trade menu forces first after login (risk self-assessment, password change, none). */
public class RiskModel {
    public static final RiskModel RISK_SELF_MODEL_ONE = new RiskModel("RISK_SELF_MODEL_ONE");
    public static final RiskModel RISK_SELF_MODEL_TWO = new RiskModel("RISK_SELF_MODEL_TWO");
    static final RiskModel RISK_MODEL_NONE = new RiskModel("RISK_MODEL_NONE");

    private final String name;

    protected RiskModel(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
