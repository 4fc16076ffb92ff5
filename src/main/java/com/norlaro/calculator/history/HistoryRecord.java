/*
 * Plain holder for one history entry, a formula and its result as strings; HistoryAcitivy has Gson
 * fill it from each element of the stored JSON array.
 */
package com.norlaro.calculator.history;

/**
 * Record Model
 */
public class HistoryRecord {


    private String result;
    private String formula;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public  String getFormula(){
        return formula;
    }

}
