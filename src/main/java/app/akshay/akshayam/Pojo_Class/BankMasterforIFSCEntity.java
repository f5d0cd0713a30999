/*
 * Gson model for one bank in the master lists, pairing the backend's BankId and BankName JSON
 * fields.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class BankMasterforIFSCEntity {

    @SerializedName("BankId")
    private Integer bankId;
    @SerializedName("BankName")
    private String bankName;

    public Integer getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }
}
