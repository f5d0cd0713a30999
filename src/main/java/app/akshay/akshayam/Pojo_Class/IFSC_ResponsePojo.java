/*
 * Gson model for the replies to both IFSC lookups: a status flag plus one branch's IFSC, bank,
 * branch, address, MICR code, city and state. The JSON keys are upper case, except Flag, so each
 * SerializedName must keep that case.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class IFSC_ResponsePojo {

    /**
     * The flag is passed through as text, and this model does not interpret it.
     */
    @SerializedName("Flag")
    private String flag;
    @SerializedName("IFSC")
    private String iFSC;
    @SerializedName("BANK")
    private String bANK;
    @SerializedName("BRANCH")
    private String bRANCH;
    @SerializedName("ADDRESS")
    private String aDDRESS;
    @SerializedName("MICRCODE")
    private String mICRCODE;
    @SerializedName("CITY")
    private String cITY;
    @SerializedName("STATE")
    private String sTATE;

    public String getFlag() {
        return flag;
    }

    public String getIFSC() {
        return iFSC;
    }

    public String getBANK() {
        return bANK;
    }

    public String getBRANCH() {
        return bRANCH;
    }

    public String getADDRESS() {
        return aDDRESS;
    }

    public String getMICRCODE() {
        return mICRCODE;
    }

    public String getCITY() {
        return cITY;
    }

    public String getSTATE() {
        return sTATE;
    }
}
