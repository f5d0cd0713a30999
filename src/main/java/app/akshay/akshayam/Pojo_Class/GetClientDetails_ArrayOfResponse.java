/*
 * Gson model for one client record read from the backend, covering identity, address, nominee,
 * bank account, tax declarations and attached images. Gson fills the fields by reflection from the
 * JSON keys named in each SerializedName, so the Java names can differ freely but the keys must
 * match the backend character for character. A key missing from the JSON leaves its field null.
 * The class has getters and no setters, and every value is a String except four record ids.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class GetClientDetails_ArrayOfResponse {

    /**
     * Keys are case-sensitive; a key that differs in case or spelling is skipped without error and
     * its field stays null.
     */
    @SerializedName("FullName")
    private String fullName;
    @SerializedName("PANNo")
    private String PANNo;
    @SerializedName("EmailId")
    private String emailId;
    /**
     * The mobile and AadharNo values stay strings, so leading zeros and long digit runs are kept
     * intact.
     */
    @SerializedName("MobileNo")
    private String mobileNo;
    @SerializedName("Gender")
    private String gender;
    /**
     * The key DateOfBrith is matched literally: renaming the Java field has no effect on the JSON,
     * but changing the annotation does.
     */
    @SerializedName("DateOfBrith")
    private String dateOfBrith;
    @SerializedName("AadharNo")
    private String aadharNo;
    @SerializedName("Address")
    private String address;
    @SerializedName("Address2")
    private String address2;
    @SerializedName("Address3")
    private String address3;
    @SerializedName("PinCode")
    private String pinCode;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    @SerializedName("NomineeName")
    private String nomineeName;
    @SerializedName("NomineeDOB")
    private String nomineeDOB;
    @SerializedName("NomineePanNo")
    private String nomineePanNo;
    @SerializedName("NomineeGardianName")
    private String nomineeGardianName;
    /**
     * Relationship ids, amounts and income arrive as strings, so the caller must parse them for
     * any numeric use.
     */
    @SerializedName("NomineeRelationshipId")
    private String nomineeRelationshipId;
    @SerializedName("MandateAmount")
    private String mandateAmount;
    @SerializedName("AccountType")
    private String accountType;
    @SerializedName("AccountNo")
    private String accountNo;
    @SerializedName("MICRCode")
    private String MICRCode;
    /**
     * The IFSC and MICR codes are kept exactly as the backend sends them, with no format check.
     */
    @SerializedName("IFSCCODE")
    private String IFSCCODE;
    @SerializedName("TaxResident")
    private String taxResident;
    @SerializedName("PoliticallyExp")
    private String politicallyExp;
    @SerializedName("IdentificationType")
    private String identificationType;
    @SerializedName("Occupation")
    private String occupation;
    @SerializedName("GrossAnnualIncome")
    private String grossAnnualIncome;
    @SerializedName("BankName")
    private String bankName;
    @SerializedName("BankBranch")
    private String bankBranch;
    @SerializedName("BankAddress")
    private String bankAddress;
    /**
     * The update request model in this package has no BankPINCODE field, so this value is read but
     * is not written back through it.
     */
    @SerializedName("BankPINCODE")
    private String bankPINCODE;
    @SerializedName("BankCity")
    private String bankCity;
    @SerializedName("BankState")
    private String bankState;
    @SerializedName("BankCountry")
    private String bankCountry;
    /**
     * The cheque copy arrives as a Base64 string inside the JSON, so a large image enlarges the
     * whole response held in memory.
     */
    @SerializedName("CheckCopybase64Image")
    private String checkCopybase64Image;
    /**
     * The four ids are Integer, not int, so a missing or null JSON value stays null, and unboxing
     * one into an int would throw NullPointerException.
     */
    @SerializedName("ClientBankDetailId")
    private Integer clientBankDetailId;
    @SerializedName("ClientOtherInfoId")
    private Integer clientOtherInfoId;
    @SerializedName("FATKADetailsId")
    private Integer FATKADetailsId;
    @SerializedName("AddressInfoId")
    private Integer addressInfoId;
    /**
     * A second Base64 image, paired with DocName and kept separate from the cheque copy.
     */
    @SerializedName("Base64Image")
    private String base64Image;
    @SerializedName("DocName")
    private String docName;

    /**
     * Getters return the stored references unchanged; null means the key was absent or null in the
     * JSON.
     */
    public String getFullName() {
        return fullName;
    }

    public String getPANNo() {
        return PANNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBrith() {
        return dateOfBrith;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public String getNomineeDOB() {
        return nomineeDOB;
    }

    public String getNomineePanNo() {
        return nomineePanNo;
    }

    public String getNomineeGardianName() {
        return nomineeGardianName;
    }

    public String getNomineeRelationshipId() {
        return nomineeRelationshipId;
    }

    public String getMandateAmount() {
        return mandateAmount;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getMICRCode() {
        return MICRCode;
    }

    public String getIFSCCODE() {
        return IFSCCODE;
    }

    public String getTaxResident() {
        return taxResident;
    }

    public String getPoliticallyExp() {
        return politicallyExp;
    }

    public String getIdentificationType() {
        return identificationType;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getGrossAnnualIncome() {
        return grossAnnualIncome;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBankPINCODE() {
        return bankPINCODE;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getBankState() {
        return bankState;
    }

    public String getBankCountry() {
        return bankCountry;
    }

    public String getCheckCopybase64Image() {
        return checkCopybase64Image;
    }

    public Integer getClientBankDetailId() {
        return clientBankDetailId;
    }

    public Integer getClientOtherInfoId() {
        return clientOtherInfoId;
    }

    public Integer getFATKADetailsId() {
        return FATKADetailsId;
    }

    public Integer getAddressInfoId() {
        return addressInfoId;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public String getDocName() {
        return docName;
    }
}
