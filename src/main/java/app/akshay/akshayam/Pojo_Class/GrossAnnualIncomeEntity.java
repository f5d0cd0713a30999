/*
 * Gson model for one gross annual income option, a label with its numeric code, plus a local
 * index.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class GrossAnnualIncomeEntity {

    @SerializedName("GrossAnnualIncome")
    private String grossAnnualIncome;
    /**
     * Integer, so a missing code stays null rather than reading as 0.
     */
    @SerializedName("IncomeCode")
    private Integer incomeCode;
    /**
     * The entity's index in the screen's income list; not sent by the backend.
     */
    private int count;

    public String getGrossAnnualIncome() {
        return grossAnnualIncome;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        this.grossAnnualIncome = grossAnnualIncome;
    }

    public Integer getIncomeCode() {
        return incomeCode;
    }

    public void setIncomeCode(Integer incomeCode) {
        this.incomeCode = incomeCode;
    }

    /**
     * Returns 0 until setCount is called.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
