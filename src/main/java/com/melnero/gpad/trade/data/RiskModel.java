package com.melnero.gpad.trade.data;

/** RiskModel under the trade.data name: same constants as trade.common.RiskModel. */
public class RiskModel extends com.melnero.gpad.trade.common.RiskModel {

    private RiskModel() {
        super(null);
    }
}
