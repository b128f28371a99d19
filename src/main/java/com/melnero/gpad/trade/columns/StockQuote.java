/*
 * Wraps one quote as a raw field array plus last, high, low and open prices. pickPrice prefers a
 * field from the array and falls back to open, then low, then "0.00", skipping blank or zero
 * entries. The index methods compare prices against low through TextUtil.compare.
 */
package com.melnero.gpad.trade.columns;

import com.melnero.gpad.util.TextUtil;

public class StockQuote {
    private String[] fields;
    private int[] scores;
    private String lastPrice;
    private String high;
    private String low;
    private String open;

    public StockQuote(String[] fields, String lastPrice, String high, String low, String open) {
        this.fields = fields;
        this.lastPrice = lastPrice;
        this.high = high;
        this.low = low;
        this.open = open;
    }

    // Null, "--", unparsable and zero values starting with "0" count as blank
    private boolean isBlankValue(String value) {
        boolean ret = false;
        if (value == null || value.equals("--")) {
            ret = true;
        } else if (value.startsWith("0")) {
            try {
                if (Double.parseDouble(value) > 0.001D) {
                    ret = false;
                } else {
                    ret = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ret = true;
            }
        }

        return ret;
    }

    public String getLastPrice() {
        return this.lastPrice;
    }

    public String pickPrice(int type) {
        String price = "0.00";
        if (this.fields != null) {
            if (type == 0) {
                // Type 0 reads fields[10] and any other type reads fields[8]; e.g. type 1 with
                // fields[8] "0.00", open "--" and low "9.8" returns "9.8".
                if (!this.isBlankValue(this.fields[10])) {
                    return this.fields[10];
                }
            } else if (!this.isBlankValue(this.fields[8])) {
                return this.fields[8];
            }

            if (!this.isBlankValue(this.open)) {
                price = this.open;
            } else if (!this.isBlankValue(this.low)) {
                price = this.low;
            }
        }

        return price;
    }

    public String getHigh() {
        return this.high;
    }

    public String getLow() {
        return this.low;
    }

    public String getOpen() {
        // Stores "" back into open, and isBlankValue("") is false, so a later pickPrice returns ""
        // from open instead of falling back to low.
        if (this.open == null || this.open.equals("--")) {
            this.open = "";
        }

        return this.open;
    }

    public int[] parseFieldIndexes() {
        if (this.scores == null) {
            // Computed once and cached; each slot is filled from an even-index field (0, 2, 4 and
            // so on), and with fewer than 20 fields the remaining slots stay 0.
            this.scores = new int[10];

            for(int i = 0; i < this.fields.length / 2; ++i) {
                this.scores[i] = TextUtil.compare(this.fields[i * 2], this.low);
            }
        }

        return this.scores;
    }

    public int[] getPriceIndexes() {
        // Order is open, low, last and high, each compared against low.
        return new int[]{TextUtil.compare(this.open, this.low), TextUtil.compare(this.low, this.low), TextUtil.compare(this.lastPrice, this.low), TextUtil.compare(this.high, this.low)};
    }

    public String[] getFields() {
        return this.fields;
    }
}
