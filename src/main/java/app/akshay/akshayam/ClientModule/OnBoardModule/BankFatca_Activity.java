/*
 * Collects a client's bank account details, two yes/no declarations, an account type and a gross
 * annual income choice, prefills them from the server and posts them back as one update. onCreate
 * binds the views, sets default toggle states and wires listeners, then getDropDownContent starts
 * two bank-name loads; one of them chains to getGrossAnnualIncome, then getBankDetailsOfClient,
 * then setData, which copies the saved client record into the str_ fields and the form. A popup
 * opened from the IFSC field fills the bank fields either from a typed IFSC code or from a
 * bank-then-branch choice. Submit validates the form, generateCancelChequeBase64 encodes a newly
 * cropped cheque image off the main thread, and upDateClientDetails sends every str_ field,
 * including many this screen never edits, then opens SignatureActivity on success. The activity's
 * fields are the shared state between all these callbacks, so each step reads whatever the steps
 * before it left behind.
 */
package app.akshay.akshayam.ClientModule.OnBoardModule;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.akshay.akshayam.API.Constant_class;
import app.akshay.akshayam.API.Internet_Connection_Class;
import app.akshay.akshayam.API.RetrofitInterface;
import app.akshay.akshayam.AppThemeManager;
import app.akshay.akshayam.ImageCropperCode.CropImage;
import app.akshay.akshayam.Pojo_Class.BankMasterforIFSCEntity;
import app.akshay.akshayam.Pojo_Class.BranchMasterforIFSCEntity;
import app.akshay.akshayam.Pojo_Class.GetClientDetails_ArrayOfResponse;
import app.akshay.akshayam.Pojo_Class.GetClientDetails_Response;
import app.akshay.akshayam.Pojo_Class.GrossAnnualIncomeEntity;
import app.akshay.akshayam.Pojo_Class.IFSC_ResponsePojo;
import app.akshay.akshayam.Pojo_Class.Masters_Entity_Pojo;
import app.akshay.akshayam.Pojo_Class.OnBoard_Response_Pojo;
import app.akshay.akshayam.Pojo_Class.UpdateOnBoard_RequestPojo;
import app.akshay.akshayam.R;
import app.akshay.akshayam.SessionManagerModule.SessionManager_Module;
import app.akshay.akshayam.Utils;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All form state lives in plain fields of the activity rather than in a model object. Listeners,
 * Retrofit callbacks, Picasso callbacks and the income adapter read and write those fields
 * directly. This works because Retrofit and Picasso deliver their callbacks on the Android main
 * thread, so every read and write happens on one thread.
 */
public class BankFatca_Activity extends AppCompatActivity{

    /**
     * Rows of the form. setAppTheme gives the seven field rows the same margins.
     * linear_parent_bank anchors the IFSC popup and every snackbar, and a click on
     * linear_cencelCheque starts the cheque image picker.
     */
    LinearLayout
            linear_parent_bank,
            linear_accountNumber,
            linear_ifscCode,
            linear_bankName,
            linear_bankBranch,
            linear_bankAddress,
            linear_micrCode,
            linear_cencelCheque;
    /**
     * Overlay shown whenever a load finds no network at its start; only btn_retry hides it again,
     * and only when a network is available.
     */
    RelativeLayout relative_no_internet;
    Button btn_submit_bankDetails,btn_retry;
    /**
     * The savings/current, taxRes True/False and polExpo True/False pairs each act as a two-way
     * toggle. The chosen view gets the theme color as background and white text, its partner gets
     * a transparent background and the unselected color, and the matching str_ code is stored at
     * the same moment.
     */
    TextView
            text_user_cancelCheque_hint,
            textView_toolbarHeader,
            textView_currentAccount,
            textView_savingsAccount,
            textView_accTypeText,
            textView_taxResText,
            textView_polExpText,
            textView_taxRes_True,
            textView_taxRes_False,
            textView_polExpo_True,
            textView_polExpo_False,
            text_user_accNumber_hint,
            text_user_IfscCode_hint,
            text_user_bankName_hint,
            text_user_bankBranch_hint,
            text_user_bankaddress_hint,
            text_user_micrCode_hint,
            textView_bankFatca;

    View view_bankdetails;

    ImageView imageView_BackArrow,imageView_signature,imageView_cancelCheque;

    TextInputLayout
            text_input_accNumber,
            text_input_IfscCode,
            text_input_bankName,
            text_input_bankBranch,
            text_input_bankaddress,
            text_input_cancelCheque,
            text_input_micrCode;
    EditText
            edtText_useraccNumber,
            edtText_userIfscCode,
            edtText_userBankName,
            edtText_userbankBranch,
            edtText_userbankaddress,
            edtText_userbankmicrCode;
    /**
     * Not an EditText: it only shows the path of the saved cheque image after a crop, and a click
     * on it starts the same picker as the cheque row.
     */
    TextView edtText_cancelCheque;

    /**
     * Must be checked before submit starts the upload; its state itself is not part of the
     * request.
     */
    AppCompatCheckBox checkBox_termsConditions;

    /**
     * Shared progress dialog, assigned by getBankNames, getGrossAnnualIncome,
     * getBankDetailsOfClient and upDateClientDetails. Their callbacks read this field when they
     * run and close whatever dialog it holds at that moment. The popup lookups, getIfscBankNames
     * and the cheque task use their own local dialogs instead.
     */
    Dialog pDialog;

    /**
     * The IFSC popup. Every click on the IFSC field builds a new one and stores it here, and the
     * popup's own listeners close it through this field.
     */
    PopupWindow pw;

    AppThemeManager appThemeManager;

    SessionManager_Module sessionManager_module;

    /**
     * Request code sent with the single combined permission request that
     * checkAndRequestPermissions makes.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    RetrofitInterface retrofitInterface;

    /**
     * Used as a permission request code in checkpermissionsCamera and matched in onActivityResult;
     * GALLERY_CODE below plays the same two roles.
     */
    private static final int CAMERA_CODE = 101;

    private static final int GALLERY_CODE = 201;

    /**
     * Holds the URI delivered with a gallery result; the camera branch of onActivityResult only
     * prints it.
     */
    private Uri mImageCaptureUri;

    Boolean permission_accept_flag = false;

    /**
     * Bank names for the popup's bank list, kept parallel to bank_list_id so that index i of one
     * matches index i of the other. getBankNames and getIfscBankNames each replace both lists with
     * new ones, so the popup shows whichever load finished last.
     */
    ArrayList<String> list_bankName = new ArrayList<>();
    /**
     * Ids parallel to list_bankName. The field stays null until a bank load has run, and the bank
     * item click indexes into it.
     */
    ArrayList<String> bank_list_id;
    /**
     * Branch names and their ids for the bank chosen most recently, rebuilt in matching order by
     * each branch load.
     */
    ArrayList<String> list_branchName;
    ArrayList<String> list_branchID;

    /**
     * Adapter over list_bankName, created each time the popup opens with a non-empty list. The
     * bank search field filters it and skips filtering while it is still null.
     */
    ArrayAdapter arrayAdapter;
    /**
     * Adapter over list_branchName from the latest branch load; the branch search field filters
     * it.
     */
    ArrayAdapter<String> arrayAdapter2;

    /**
     * Mirror of the client record. setData fills these from the server, the submit button
     * refreshes the six bank text values from the form, the toggles and the income list write
     * their codes, and upDateClientDetails sends them. A field that no load has filled goes out as
     * its "" default.
     */
    String
            str_name = "",
            str_panNumber ="",
            str_emailID = "",
            str_mobileNumber="",
            str_gender="",
            str_dob="",
            str_aadhar="",
            str_address="",
            str_address2="",
            str_address3="",
            str_pincode="",
            str_city="",
            str_state_code="",
            str_nominee_name="",
            str_nominee_dob = "",
            str_nominee_pan = "",
            str_guardian_name = "",
            str_nominee_id = "",
            str_MandateAmount="",
            str_AccountType = "",
            str_AccountNo = "",
            str_MICRCode = "",
            str_IFSCCODE = "",
            str_TaxResident = "",
            str_PoliticallyExp = "",
            str_IdentificationType = "",
            str_Occupation = "",
            str_GrossAnnualIncome = "",
            str_BankName = "",
            str_Bank_Branch = "",
            str_Bank_Address = "",
            str_Bank_PINCODE = "",
            str_Bank_City = "",
            str_Bank_State = "",
            str_Bank_Country = "",
            str_base64Image = "",
            str_DocName = "",
            str_ClientBankDetailId = "",
            str_ClientOtherInfoId = "",
            str_FATKADetailsId = "",
            str_AddressInfoId = "";



    /**
     * Income options rebuilt by getGrossAnnualIncome. Each option's count is set to its list
     * index, so the adapter can turn a saved income code into a row position.
     */
    List<GrossAnnualIncomeEntity> grossAnnualIncomeEntities;

    /**
     * Records returned for the client; only element 0 is read, and setData is the only reader.
     */
    List<GetClientDetails_ArrayOfResponse> detailsArrayOfResponseList;

    /**
     * Horizontal list of income options. Its adapter is attached only in setData, so the list
     * stays empty unless the whole load chain reaches the client record.
     */
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;

    /**
     * Popup and list selection state: the tapped income label, the chosen bank's name and id, and
     * the chosen branch's name and id. str_bankName_selected is also sent along with the branch
     * name when an IFSC code is looked up.
     */
    String
            selected_GAI = "",
            str_bankName_selected = "",
            str_bank_id = "",
            str_branch_name = "",
            str_branch_id = "";
    /**
     * URI of the last successful crop. It stays null until a crop succeeds, and while it is null
     * generateCancelChequeBase64 keeps the cheque value already held in encoded_cancel_cheque.
     */
    Uri resultUri = null;
    /**
     * Cheque image value sent on update. setData first stores the record's value, which Picasso
     * loads as an image location, and replaces it with the displayed image's Base64 when that load
     * succeeds. A new crop overwrites it just before submit.
     */
    String encoded_cancel_cheque = "";

    /**
     * Raw bank lists from the two bank loads and the branch list from the last branch load; the
     * name and id lists above are built from them.
     */
    List<BankMasterforIFSCEntity> bankMasterforIFSCEntities;
    List<BankMasterforIFSCEntity> ifscEntityList;
    List<BranchMasterforIFSCEntity> branchMasterforIFSCEntities;


    /**
     * The theme manager must exist before setAppTheme and every toggle, since all of them read its
     * color code. Permission requests run before the layout is set. The toggle defaults set here
     * are provisional: setData runs later, when the chained loads reply, and overwrites them with
     * the saved record's values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sessionManager_module = new SessionManager_Module(BankFatca_Activity.this);

        appThemeManager = new AppThemeManager(this,sessionManager_module.GetAppThemeSchemeColorOne());
        appThemeManager.setstatusBarColor(BankFatca_Activity.this);

        // Requests, in one system dialog, whichever of camera, write storage and read storage are
        // not yet granted. The returned flag is ignored here; the cheque picker checks all three
        // again before it opens.
        checkAndRequestPermissions();

        checkpermissionsCamera();

        setContentView(R.layout.activity_bank_fatca);

        linear_parent_bank = findViewById(R.id.linear_parent_bank);

        imageView_BackArrow = findViewById(R.id.imageView_BackArrow);

        textView_toolbarHeader = findViewById(R.id.textView_toolbarHeader);

        view_bankdetails = findViewById(R.id.view_bankdetails);
        textView_savingsAccount =  findViewById(R.id.textView_savingsAccount);
        textView_currentAccount   =  findViewById(R.id.textView_currentAccount);

        text_user_accNumber_hint = findViewById(R.id.text_user_accNumber_hint);
        text_user_IfscCode_hint = findViewById(R.id.text_user_IfscCode_hint);
        text_user_bankaddress_hint = findViewById(R.id.text_user_bankaddress_hint);
        text_user_cancelCheque_hint  =   findViewById(R.id.text_user_cancelCheque_hint);

        textView_accTypeText  =   findViewById(R.id.textView_accTypeText);
        textView_taxResText   =   findViewById(R.id.textView_taxResText);
        textView_polExpText   =   findViewById(R.id.textView_polExpText);

        text_input_accNumber = findViewById(R.id.text_input_accNumber);
        text_input_IfscCode = findViewById(R.id.text_input_IfscCode);
        text_input_bankaddress = findViewById(R.id.text_input_bankaddress);
        text_input_cancelCheque = findViewById(R.id.text_input_cancelCheque);
        text_input_bankName = findViewById(R.id.text_input_bankName);
        text_input_bankBranch = findViewById(R.id.text_input_bankBranch);
        text_input_micrCode = findViewById(R.id.text_input_micrCode);

        edtText_useraccNumber   =   findViewById(R.id.edtText_useraccNumber);
        edtText_userIfscCode = findViewById(R.id.edtText_userIfscCode);
        edtText_userBankName = findViewById(R.id.edtText_userBankName);
        edtText_userbankBranch = findViewById(R.id.edtText_userbankBranch);
        edtText_userbankmicrCode = findViewById(R.id.edtText_userbankmicrCode);
        edtText_userbankaddress = findViewById(R.id.edtText_userbankaddress);
        edtText_cancelCheque = findViewById(R.id.edtText_cancelCheque);

        text_user_bankName_hint = findViewById(R.id.text_user_bankName_hint);
        text_user_bankBranch_hint = findViewById(R.id.text_user_bankBranch_hint);
        text_user_micrCode_hint = findViewById(R.id.text_user_micrCode_hint);

        linear_accountNumber  =   findViewById(R.id.linear_accountNumber);
        linear_ifscCode    =   findViewById(R.id.linear_ifscCode);
        linear_bankName = findViewById(R.id.linear_bankName);
        linear_bankBranch = findViewById(R.id.linear_bankBranch);
        linear_bankAddress = findViewById(R.id.linear_bankAddress);
        linear_micrCode = findViewById(R.id.linear_micrCode);
        linear_cencelCheque = findViewById(R.id.linear_cencelCheque);
        imageView_cancelCheque = findViewById(R.id.imageView_cancelCheque);

        btn_submit_bankDetails  =   findViewById(R.id.btn_submit_bankDetails);

        textView_taxRes_True   =   findViewById(R.id.textView_taxRes_True);
        textView_taxRes_False   =   findViewById(R.id.textView_taxRes_False);

        textView_polExpo_True   =   findViewById(R.id.textView_polExpo_True);
        textView_polExpo_False   =   findViewById(R.id.textView_polExpo_False);

        relative_no_internet  =   findViewById(R.id.relative_no_internet);
        btn_retry  =   findViewById(R.id.btn_retry);

        textView_bankFatca = findViewById(R.id.textView_bankFatca);

        checkBox_termsConditions = findViewById(R.id.checkBox_termsConditions);

        imageView_signature = findViewById(R.id.imageView_signature);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        // The income options lie in one horizontal row that scrolls sideways.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Must come after the findViewById calls, because it styles and resizes the bound views.
        setAppTheme();

        // Without a network the no-internet overlay is shown, and nothing loads until btn_retry is
        // tapped while a network is available.
        if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
            getDropDownContent();
        }else{
            relative_no_internet.setVisibility(View.VISIBLE);
        }

        // Default before the record arrives: False is highlighted and "02" is stored, the same
        // state its click listener produces.
        textView_taxRes_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
        textView_taxRes_False.setTextColor(getResources().getColor(R.color.white));
        textView_taxRes_True.setBackgroundColor(Color.TRANSPARENT);
        textView_taxRes_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
        str_TaxResident = "02";

        // Default for the second pair: False is highlighted and "N" is stored.
        textView_polExpo_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
        textView_polExpo_False.setTextColor(getResources().getColor(R.color.white));
        textView_polExpo_True.setBackgroundColor(Color.TRANSPARENT);
        textView_polExpo_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
        str_PoliticallyExp  = "N";

        // The two tax-resident listeners keep exactly one of the pair highlighted and keep
        // str_TaxResident in step with it. This one stores "01" and the False listener stores
        // "02". setData uses the same codes when it restores a saved choice.
        textView_taxRes_True.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_taxRes_True.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_taxRes_True.setTextColor(getResources().getColor(R.color.white));
                textView_taxRes_False.setBackgroundColor(Color.TRANSPARENT);
                textView_taxRes_False.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_TaxResident = "01";
            }
        });

        textView_taxRes_False.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_taxRes_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_taxRes_False.setTextColor(getResources().getColor(R.color.white));
                textView_taxRes_True.setBackgroundColor(Color.TRANSPARENT);
                textView_taxRes_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_TaxResident = "02";
            }
        });

        // Same pattern for the second pair, with "N" for False and "Y" for True. setData restores
        // any saved value other than "Y" as "N".
        textView_polExpo_False.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_polExpo_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_polExpo_False.setTextColor(getResources().getColor(R.color.white));
                textView_polExpo_True.setBackgroundColor(Color.TRANSPARENT);
                textView_polExpo_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_PoliticallyExp = "N";
            }
        });

        textView_polExpo_True.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_polExpo_True.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_polExpo_True.setTextColor(getResources().getColor(R.color.white));
                textView_polExpo_False.setBackgroundColor(Color.TRANSPARENT);
                textView_polExpo_False.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_PoliticallyExp = "Y";
            }
        });

        // Savings is the default account type and is stored as "SB"; the current-account toggle
        // stores "CB".
        textView_savingsAccount.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
        textView_savingsAccount.setTextColor(getResources().getColor(R.color.white));
        textView_currentAccount.setBackgroundColor(Color.TRANSPARENT);
        textView_currentAccount.setTextColor(getResources().getColor(R.color.unselected_text_color));
        str_AccountType = "SB";

        textView_savingsAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_savingsAccount.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_savingsAccount.setTextColor(getResources().getColor(R.color.white));
                textView_currentAccount.setBackgroundColor(Color.TRANSPARENT);
                textView_currentAccount.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_AccountType = "SB";
            }
        });

        textView_currentAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_currentAccount.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_currentAccount.setTextColor(getResources().getColor(R.color.white));
                textView_savingsAccount.setBackgroundColor(Color.TRANSPARENT);
                textView_savingsAccount.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_AccountType = "CB";
            }
        });

        // The toolbar arrow behaves exactly like the system back button.
        imageView_BackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This focus styling is repeated for every bank field below. On gaining focus, the hint
        // label shows and the input layout takes the theme color, posted to run 100 ms later on
        // the main thread. On losing focus, that look stays only while the field has text;
        // otherwise the label hides and the layout turns gray.
        edtText_useraccNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_user_accNumber_hint.setVisibility(View.VISIBLE);
                            Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                    text_input_accNumber);
                        }
                    }, 100);

                } else {
                    if(edtText_useraccNumber.getText().length()>0){
                        text_user_accNumber_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_accNumber);
                    }else{
                        // INVISIBLE rather than GONE keeps the label's space, so the field does
                        // not shift when the label hides.
                        text_user_accNumber_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_accNumber);
                    }

                }
            }
        });

        // Same focus styling as the account number field, applied to the IFSC field and its hint.
        edtText_userIfscCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_user_IfscCode_hint.setVisibility(View.VISIBLE);
                            Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                    text_input_IfscCode);
                        }
                    }, 100);

                } else {
                    if(edtText_userIfscCode.getText().length()>0){
                        text_user_IfscCode_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_IfscCode);
                    }else{
                        text_user_IfscCode_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_IfscCode);
                    }
                }
            }
        });

        // A tap on the IFSC field opens a full-screen popup with two ways to fill the bank fields:
        // type an IFSC code and press add, or pick a bank and then a branch. Each tap inflates a
        // fresh popup view, wires its listeners and replaces pw. Text typed into an earlier popup
        // is therefore not carried over, but the bank lists and the branch adapter field are.
        edtText_userIfscCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent, so the popup's size comes from the MATCH_PARENT
                // values given to the PopupWindow further down.
                View customView = inflater.inflate(R.layout.ifsc_code_pop_up, null);

                final LinearLayout layout= customView.findViewById(R.id.linear_dismiss);
                final LinearLayout linear_branchName= customView.findViewById(R.id.linear_branchName);
                final ImageView imgViewCancel = customView.findViewById(R.id.imgView_Cancel);
                final ListView listView_bankName = customView.findViewById(R.id.listView_bankName);
                final ListView listView_branchName = customView.findViewById(R.id.listView_branchName);
                Button btn_add_ifsc = customView.findViewById(R.id.btn_add_ifsc);
                final EditText edtText_pop_up_ifsc = customView.findViewById(R.id.edtText_pop_up_ifsc);
                final TextView txt_hint_ifsc = customView.findViewById(R.id.txt_hint_ifsc);
                final EditText edtText_pop_up_BankName = customView.findViewById(R.id.edtText_pop_up_BankName);
                final EditText edtText_BranchName = customView.findViewById(R.id.edtText_BranchName);

                imgViewCancel.setColorFilter(Color.parseColor("#FFFFFF"));

                appThemeManager.setLinearLayoutBackground(layout);
                appThemeManager.setButtonBackground(btn_add_ifsc);

                // The bank list is whatever the last bank load left in list_bankName. When that
                // list is empty, a toast appears, the list gets no adapter, and the popup still
                // opens, so the typed-code path stays usable.
                if(list_bankName.size() != 0){
                    Utils.setListViewHeightBasedOnChildren(listView_bankName);
                    arrayAdapter = new ArrayAdapter<String>(BankFatca_Activity.this,R.layout.bankname_item, list_bankName);
                    listView_bankName.setAdapter(arrayAdapter);
                }else{
                    Toast.makeText(BankFatca_Activity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                }


                // pw already holds this popup by the time the icon can be tapped, because pw is
                // assigned before the popup is shown.
                imgViewCancel.setOnClickListener(new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });

                // The bank and branch search fields share one area: focusing either one shows its
                // own list and hides the other.
                edtText_pop_up_BankName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            listView_bankName.setVisibility(View.VISIBLE);
                            listView_branchName.setVisibility(View.GONE);
                        }
                    }
                });

                edtText_BranchName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            listView_branchName.setVisibility(View.VISIBLE);
                            listView_bankName.setVisibility(View.GONE);
                        }
                    }
                });

                edtText_pop_up_BankName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Filtering narrows the visible bank names. That is why item clicks look
                        // names up instead of trusting the position. There is nothing to filter
                        // while no bank names have been loaded.
                        if(arrayAdapter != null){
                            arrayAdapter.getFilter().filter(charSequence);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                edtText_BranchName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Filters whichever branch adapter the last branch load created, if any.
                        if(arrayAdapter2 != null){
                            arrayAdapter2.getFilter().filter(charSequence);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // Checks run in order. An empty entry shows "Enter IFSC Code", an entry whose
                // length is not 11 shows "Enter valid IFSC Code", and only an 11-character entry
                // reaches the server. For example, a 10-character entry stops at the length check
                // without any network call.
                btn_add_ifsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(edtText_pop_up_ifsc.getText().toString().length() != 0 && edtText_pop_up_ifsc.getText().toString() != ""){
                            if(edtText_pop_up_ifsc.getText().toString().length() == 11){

                                // Stored before the call so the "-1" and fallback branches can put
                                // the typed code back into the form field; submit reads that field
                                // again anyway.
                                str_IFSCCODE = edtText_pop_up_ifsc.getText().toString();

                                // This local dialog shadows the activity's pDialog, so the lookup
                                // never touches the dialog used by the load chain.
                                final Dialog pDialog = new Dialog(BankFatca_Activity.this);
                                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                pDialog.setContentView(R.layout.progress_bar);
                                pDialog.setCancelable(false);
                                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                pDialog.show();

                                if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
                                    retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
                                    // The response is handled by its flag. "0" fills the IFSC,
                                    // bank, MICR, branch and address fields and closes the popup.
                                    // "1" keeps the popup open and turns its hint red. "-1" and
                                    // any other flag close the popup, put the typed code into the
                                    // IFSC field, make it editable and ask for manual entry. A
                                    // null body throws inside the try, which only prints the
                                    // exception, so the popup stays open.
                                    retrofitInterface.getBankDetailsThroughIFSC(str_IFSCCODE).enqueue(new Callback<IFSC_ResponsePojo>() {
                                        @Override
                                        public void onResponse(Call<IFSC_ResponsePojo> call, Response<IFSC_ResponsePojo> response) {
                                            pDialog.dismiss();
                                            try{
                                                if(response.body().getFlag().equals("0")){
                                                    // City and state from this response are only logged.
                                                    // str_Bank_City and str_Bank_State keep whatever
                                                    // setData loaded, and those values are what the
                                                    // update sends.
                                                    edtText_userIfscCode.setText(response.body().getIFSC());
                                                    edtText_userBankName.setText(response.body().getBANK());
                                                    edtText_userbankmicrCode.setText(response.body().getMICRCODE());
                                                    edtText_userbankBranch.setText(response.body().getBRANCH());
                                                    edtText_userbankaddress.setText(response.body().getADDRESS());
                                                    Log.d("banch Name ifsc",response.body().getBRANCH());
                                                    Log.d("banch address ifsc",response.body().getADDRESS());
                                                    Log.d("banch city ifsc",response.body().getCITY());
                                                    Log.d("banch state ifsc",response.body().getSTATE());
                                                    pw.dismiss();
                                                }else if(response.body().getFlag().equals("1")){
                                                    txt_hint_ifsc.setText("Enter valid IFSC Code");
                                                    txt_hint_ifsc.setTextColor(Color.parseColor("#ec202a"));
                                                }else if(response.body().getFlag().equals("-1")){
                                                    pw.dismiss();
                                                    // Makes sure the IFSC field can take focus and
                                                    // input, so the user can type or correct the bank
                                                    // details by hand.
                                                    edtText_userIfscCode.setFocusable(true);
                                                    edtText_userIfscCode.setEnabled(true);
                                                    edtText_userIfscCode.setText(str_IFSCCODE);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
                                                    builder.setMessage("Please enter bank details manually.");
                                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    builder.setCancelable(false);
                                                    AlertDialog ad = builder.create();
                                                    ad.show();
                                                }else{
                                                    pw.dismiss();
                                                    edtText_userIfscCode.setFocusable(true);
                                                    edtText_userIfscCode.setEnabled(true);
                                                    edtText_userIfscCode.setText(str_IFSCCODE);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
                                                    builder.setMessage("Please enter bank details manually.");
                                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    builder.setCancelable(false);
                                                    AlertDialog ad = builder.create();
                                                    ad.show();
                                                }

                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        // On a network failure the progress dialog closes and the
                                        // popup stays open, with no message.
                                        @Override
                                        public void onFailure(Call<IFSC_ResponsePojo> call, Throwable t) {
                                            t.printStackTrace();
                                            pDialog.dismiss();
                                        }
                                    });
                                }else{
                                    // Offline, the progress dialog that was just shown closes at
                                    // once, and a no-connection alert appears over the popup,
                                    // which stays open.
                                    pDialog.dismiss();
                                    connectionFailDialog();
                                }
                            }else{
                                txt_hint_ifsc.setText("Enter valid IFSC Code");
                                txt_hint_ifsc.setTextColor(Color.parseColor("#ec202a"));
                            }
                        }else{
                            txt_hint_ifsc.setText("Enter IFSC Code");
                            txt_hint_ifsc.setTextColor(Color.parseColor("#ec202a"));
                        }
                    }
                });

                // The bank choice runs 250 ms after the tap, through a posted Runnable. The tapped
                // text is looked up by value in list_bankName because filtering renumbers the
                // visible rows. Example: with names ["A Bank", "B Bank", "C Bank"] filtered by
                // "C", position 0 shows "C Bank", indexOf returns 2, and bank_list_id.get(2) gives
                // its id.
                listView_bankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> listView, final View view, final int position, long id) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                str_bankName_selected = listView_bankName.getItemAtPosition(position).toString();
                                int index = list_bankName.indexOf(str_bankName_selected);
                                str_bank_id = bank_list_id.get(index);
                                Log.e("Bank ID",str_bank_id);
                                Log.e("Bank Name",str_bankName_selected);
                                // Putting the chosen name into the search field also fires that
                                // field's watcher, which filters the bank adapter down to matching
                                // names.
                                edtText_pop_up_BankName.setText(str_bankName_selected);
                                linear_branchName.setVisibility(View.VISIBLE);
                                listView_bankName.setVisibility(View.GONE);
                                callBankBranch(str_bank_id);
                            }

                            // Loads the branches of one bank id and shows the branch list. Unlike
                            // the other lookups, it makes no network check first; offline,
                            // Retrofit reports the failure through onFailure, which closes the
                            // dialog. The response rebuilds list_branchName and list_branchID in
                            // matching order, and an empty response leaves both lists empty.
                            private void callBankBranch(String str_bank_id) {

                                final Dialog pDialog = new Dialog(BankFatca_Activity.this);
                                pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                pDialog.setContentView(R.layout.progress_bar);
                                pDialog.setCancelable(false);
                                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                pDialog.show();

                                retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
                                retrofitInterface.getBankBranchNameandBranchID(str_bank_id).enqueue(new Callback<Masters_Entity_Pojo>() {
                                    @Override
                                    public void onResponse(Call<Masters_Entity_Pojo> call, Response<Masters_Entity_Pojo> response) {
                                        pDialog.dismiss();
                                        try{
                                            // New lists are made on every load, so names and ids
                                            // from the previous bank are never mixed with this
                                            // bank's.
                                            branchMasterforIFSCEntities = new ArrayList<>();
                                            branchMasterforIFSCEntities.clear();
                                            list_branchName = new ArrayList<>();
                                            list_branchName.clear();
                                            list_branchID = new ArrayList<>();
                                            list_branchID.clear();

                                            listView_branchName.setVisibility(View.VISIBLE);
                                            listView_bankName.setVisibility(View.GONE);

                                            if(response.body().getBranchMasterforIFSCEntities().size() > 0){
                                                branchMasterforIFSCEntities = response.body().getBranchMasterforIFSCEntities();
                                                for(int i = 0; i < branchMasterforIFSCEntities.size(); i++){
                                                    list_branchName.add(branchMasterforIFSCEntities.get(i).getBranchName());
                                                    list_branchID.add(branchMasterforIFSCEntities.get(i).getBranchId().toString());
                                                    arrayAdapter2 = new ArrayAdapter<String>(BankFatca_Activity.this,R.layout.bankname_item, list_branchName);
                                                    listView_branchName.setAdapter(arrayAdapter2);
                                                }

                                            }

                                        }catch (Exception e){
                                            e.printStackTrace();
                                            pDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Masters_Entity_Pojo> call, Throwable t) {
                                        t.printStackTrace();
                                        pDialog.dismiss();
                                    }
                                });

                            }
                        },250);


                    }
                });

                // The branch choice uses the same 250 ms post and lookup by value as the bank
                // choice, since the branch list can be filtered too. Example: branches ["East",
                // "North"] filtered by "N" show "North" at position 0, indexOf gives 1, and
                // list_branchID.get(1) is its id. The chosen bank name and this branch name then
                // go to the IFSC lookup.
                listView_branchName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long l) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                str_branch_name = listView_branchName.getItemAtPosition(position).toString();
                                int index = list_branchName.indexOf(str_branch_name);
                                str_branch_id = list_branchID.get(index);
                                Log.e("Branch ID",str_branch_id);
                                Log.e("Branch Name",str_branch_name);

                                // Also filters the branch adapter down to names matching the
                                // chosen one, through the branch search field's watcher.
                                edtText_BranchName.setText(str_branch_name);
                                getIfscFromBankAndBranch(str_bankName_selected, str_branch_name);
                                linear_branchName.setVisibility(View.VISIBLE);
                                listView_bankName.setVisibility(View.GONE);
                            }

                            // Looks up IFSC details by bank name and branch name, not by ids. Flag
                            // "0" closes the popup and fills the IFSC, bank, branch, address and
                            // MICR fields. "1" and "-1" close the popup and ask for manual entry,
                            // and any other flag asks the same but leaves the popup open. A
                            // network failure or a null body only closes the progress dialog.
                            private void getIfscFromBankAndBranch(String bankName, String branchName) {
                                if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
                                    final Dialog pDialog = new Dialog(BankFatca_Activity.this);
                                    pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    pDialog.setContentView(R.layout.progress_bar);
                                    pDialog.setCancelable(false);
                                    pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    pDialog.show();
                                    Constant_class.getRetrofitInterface_Header_Common().getIfscfromBankandBranch(bankName,branchName).enqueue(new Callback<IFSC_ResponsePojo>() {
                                        @Override
                                        public void onResponse(Call<IFSC_ResponsePojo> call, Response<IFSC_ResponsePojo> response) {
                                            pDialog.dismiss();

                                            try{

                                                if(response.body().getFlag().equals("0")){
                                                    pw.dismiss();
                                                    // A MICR of "NA" leaves the MICR field empty
                                                    // instead. An empty MICR passes submit, which checks
                                                    // the 9-character length only when MICR text is
                                                    // present.
                                                    if(!response.body().getMICRCODE().equals("NA")){
                                                        edtText_userIfscCode.setText(response.body().getIFSC());
                                                        edtText_userBankName.setText(response.body().getBANK());
                                                        edtText_userbankBranch.setText(response.body().getBRANCH());
                                                        edtText_userbankaddress.setText(response.body().getADDRESS());
                                                        edtText_userbankmicrCode.setText(response.body().getMICRCODE());
                                                    }else{
                                                        edtText_userbankmicrCode.setText("");
                                                        edtText_userIfscCode.setText(response.body().getIFSC());
                                                        edtText_userBankName.setText(response.body().getBANK());
                                                        edtText_userbankBranch.setText(response.body().getBRANCH());
                                                        edtText_userbankaddress.setText(response.body().getADDRESS());
                                                    }

                                                    Log.d("banch Name",response.body().getBRANCH());
                                                    Log.d("banch address",response.body().getADDRESS());
                                                    Log.d("banch city",response.body().getCITY());
                                                    Log.d("banch state",response.body().getSTATE());

                                                }else if(response.body().getFlag().equals("1")){
                                                    pw.dismiss();
                                                    edtText_userIfscCode.setFocusable(true);
                                                    edtText_userIfscCode.setEnabled(true);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
                                                    builder.setCancelable(false);
                                                    builder.setMessage("Please enter Bank Details Manually.");
                                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    AlertDialog ad = builder.create();
                                                    ad.show();
                                                }else if(response.body().getFlag().equals("-1")){
                                                    pw.dismiss();
                                                    edtText_userIfscCode.setFocusable(true);
                                                    edtText_userIfscCode.setEnabled(true);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
                                                    builder.setCancelable(false);
                                                    builder.setMessage("Please enter Bank Details Manually.");
                                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    AlertDialog ad = builder.create();
                                                    ad.show();
                                                }else{
                                                    edtText_userIfscCode.setFocusable(true);
                                                    edtText_userIfscCode.setEnabled(true);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
                                                    builder.setCancelable(false);
                                                    builder.setMessage("Please enter Bank Details Manually.");
                                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    AlertDialog ad = builder.create();
                                                    ad.show();
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                pDialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<IFSC_ResponsePojo> call, Throwable t) {
                                            t.printStackTrace();
                                            pDialog.dismiss();
                                        }
                                    });
                                }else{
                                    // Offline, no progress dialog has been made on this path, so
                                    // only the alert appears.
                                    connectionFailDialog();
                                }
                            }
                        },250);
                    }
                });

                // Created after all listeners are wired. It is focusable, so its text fields can
                // receive typing. At MATCH_PARENT size and centered on the parent layout, it
                // covers the screen and uses the R.style.animationName animation.
                pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                pw.setAnimationStyle(R.style.animationName);
                pw.showAtLocation(linear_parent_bank, Gravity.CENTER, 0, 0);
            }
        });

        // Same focus styling as the account number field, applied to the bank name; the branch,
        // address and MICR listeners below repeat it for their own fields.
        edtText_userBankName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_user_bankName_hint.setVisibility(View.VISIBLE);
                            Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                    text_input_bankName);
                        }
                    }, 100);

                } else {
                    if(edtText_userBankName.getText().length()>0){
                        text_user_bankName_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_bankName);
                    }else{
                        text_user_bankName_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_bankName);
                    }

                }
            }
        });

        edtText_userbankBranch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_user_bankBranch_hint.setVisibility(View.VISIBLE);
                            Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                    text_input_bankBranch);
                        }
                    }, 100);

                } else {
                    if(edtText_userbankBranch.getText().length()>0){
                        text_user_bankBranch_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_bankBranch);
                    }else{
                        text_user_bankBranch_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_bankBranch);
                    }

                }
            }
        });

        edtText_userbankaddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_user_bankaddress_hint.setVisibility(View.VISIBLE);
                            Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                    text_input_bankaddress);
                        }
                    }, 100);

                } else {
                    if(edtText_userbankaddress.getText().length()>0){
                        text_user_bankaddress_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_bankaddress);
                    }else{
                        text_user_bankaddress_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_bankaddress);
                    }
                }
            }
        });

        edtText_userbankmicrCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_user_micrCode_hint.setVisibility(View.VISIBLE);
                            Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                    text_input_micrCode);
                        }
                    }, 100);

                } else {
                    if(edtText_userbankmicrCode.getText().length()>0){
                        text_user_micrCode_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_micrCode);
                    }else{
                        text_user_micrCode_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_micrCode);
                    }
                }
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the overlay once the network is back and loads the form as
                // onCreate does.
                if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
                    relative_no_internet.setVisibility(View.GONE);
                    getDropDownContent();
                }
            }
        });

        // Opening the picker needs camera, write storage and read storage all granted. If any of
        // them is missing, explain offers to open this app's settings page, where the user can
        // grant them.
        linear_cencelCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkWriteExternalPermission()){
                    createFile();
                }else{
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                }
            }
        });

        // The path text opens the same picker, under the same permission check, as its row.
        edtText_cancelCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkWriteExternalPermission()){
                    createFile();
                }else{
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                }
            }
        });

        //onClicK listener for Submit button in Bank Details Activity.
        btn_submit_bankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the six text fields into the str_ fields, so the update sends what the
                // form shows now rather than what setData loaded.
                str_AccountNo = edtText_useraccNumber.getText().toString();
                str_IFSCCODE = edtText_userIfscCode.getText().toString();
                str_BankName = edtText_userBankName.getText().toString();
                str_Bank_Branch = edtText_userbankBranch.getText().toString();
                str_Bank_Address = edtText_userbankaddress.getText().toString();
                str_MICRCode = edtText_userbankmicrCode.getText().toString();

                // Validation order: an account number of at least 2 characters, an IFSC code that
                // is present and exactly 11 characters, then a bank name, branch and address that
                // are present. MICR is optional, but if present it must be exactly 9 characters.
                // For example, "12345678" stops with "Enter valid MICR Code." while "" skips
                // straight to the income check. The first failing check shows its snackbar, and
                // nothing is sent.
                if(!str_AccountNo.equals("") && str_AccountNo.length() != 0 && str_AccountNo.length() > 1){
                    if(!str_IFSCCODE.equals("") && str_IFSCCODE.length() != 0){
                        if(str_IFSCCODE.length() == 11){
                            if(!str_BankName.equals("") && str_BankName.length() != 0){
                                if(!str_Bank_Branch.equals("") && str_Bank_Branch.length() != 0){
                                    if(!str_Bank_Address.equals("") && str_Bank_Address.length() != 0){
                                        if(!str_MICRCode.equals("") && str_MICRCode.length() != 0){
                                            if(str_MICRCode.length() == 9){
                                                // The income code comes from setData or from a tap
                                                // in the income list, never from a text field; "" or
                                                // "0" means no option is chosen.
                                                if(!str_GrossAnnualIncome.equals("") && str_GrossAnnualIncome.length() != 0 && !str_GrossAnnualIncome.equals("0")){
                                                    if(checkBox_termsConditions.isChecked()){
                                                        // A new task is made each time, since an AsyncTask
                                                        // instance can run only once. It encodes any new
                                                        // cheque and then calls upDateClientDetails.
                                                        new generateCancelChequeBase64().execute();
                                                    }else{
                                                        Constant_class.setSnackBar(linear_parent_bank,
                                                                "Check Terms and Conditions...");
                                                    }
                                                }else{
                                                    Constant_class.setSnackBar(linear_parent_bank,"Select Gross Annual Income.");
                                                }
                                            }else{
                                                Constant_class.setSnackBar(linear_parent_bank,"Enter valid MICR Code.");
                                            }
                                        }else{
                                            // The empty-MICR branch runs the same income and terms
                                            // checks as above, without the MICR length check.
                                            if(!str_GrossAnnualIncome.equals("") && str_GrossAnnualIncome.length() != 0 && !str_GrossAnnualIncome.equals("0")){
                                                if(checkBox_termsConditions.isChecked()){
                                                    new generateCancelChequeBase64().execute();
                                                }else{
                                                    Constant_class.setSnackBar(linear_parent_bank,
                                                            "Check Terms and Conditions...");
                                                }
                                            }else{
                                                Constant_class.setSnackBar(linear_parent_bank,"Select Gross Annual Income.");
                                            }

                                        }
                                    }else{
                                        Constant_class.setSnackBar(linear_parent_bank,"Enter Bank Address.");
                                    }
                                }else{
                                    Constant_class.setSnackBar(linear_parent_bank,"Enter Bank Branch.");
                                }
                            }else{
                                Constant_class.setSnackBar(linear_parent_bank,"Enter Bank Name.");
                            }
                        }else{
                            Constant_class.setSnackBar(linear_parent_bank,"Enter valid IFSC Code.");
                        }
                    }else{
                        Constant_class.setSnackBar(linear_parent_bank,"Enter IFSC Code.");
                    }
                }else{
                    Constant_class.setSnackBar(linear_parent_bank,"Enter Account Number.");
                }
            }
        });

    }

    /**
     * True only when write storage, read storage and camera are all granted. Outside an incoming
     * IPC call, checkCallingOrSelfPermission checks this app's own grants.
     */
    private boolean checkWriteExternalPermission()
    {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission1 = Manifest.permission.READ_EXTERNAL_STORAGE;
        String permission2 = Manifest.permission.CAMERA;

        int res = checkCallingOrSelfPermission(permission);
        int res1 = checkCallingOrSelfPermission(permission1);
        int res2 = checkCallingOrSelfPermission(permission2);

        return (res== PackageManager.PERMISSION_GRANTED) && (res1== PackageManager.PERMISSION_GRANTED) && (res2== PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Wraps each submit. It shows a progress dialog, then reads the cropped cheque from resultUri
     * on a background thread and stores its Base64 in encoded_cancel_cheque. Back on the main
     * thread, it closes the dialog and calls upDateClientDetails. A read failure is only printed,
     * so the update still goes out with the earlier cheque value.
     */
    public class generateCancelChequeBase64 extends AsyncTask<String, String, String> {

        /**
         * Built when the task is constructed, which happens on the main thread in the submit
         * click; onPreExecute then only configures and shows it.
         */
        final Dialog pDialog = new Dialog(BankFatca_Activity.this);

        @Override
        protected void onPreExecute() {
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.progress_bar);
            pDialog.setCancelable(false);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // no new cheque picked: keep the cheque image already loaded
            if (resultUri == null) {
                return null;
            }
            try {
                // Decodes the cropped image at full size from its content URI. An IOException
                // skips the encoding step, so encoded_cancel_cheque keeps its earlier value.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                // Writes encoded_cancel_cheque from the background thread. AsyncTask runs
                // onPostExecute after this returns, so upDateClientDetails sees the new value.
                convertToBase64CancelCheque(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before upDateClientDetails shows its own dialog, so the two dialogs never
            // stack.
            pDialog.dismiss();
            upDateClientDetails();
        }

        /**
         * Runs instead of onPostExecute only if the task is cancelled. The update is then skipped,
         * and a non-cancelable alert reports the failure.
         */
        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            pDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
            builder.setCancelable(false);
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog ad = builder.create();
            ad.show();
        }
    }

    /**
     * Opens the crop library's screen. Its result arrives in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, and that branch stores resultUri.
     */
    private void createFile() {
        File fileApp = new File(Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_name));
        if(!fileApp.mkdirs()) {
            fileApp.exists();
        }

        CropImage.activity()
                .start(BankFatca_Activity.this);
    }

    private void checkpermissionsCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_CODE);
            } else {
                permission_accept_flag = true;
            }
        }
    }


    /**
     * Encodes the cheque as PNG, which is lossless, so the quality 100 is ignored. The bytes are
     * Base64 encoded with no padding and no line breaks. Example: 4 bytes become 6 characters,
     * where padded output would be 8 characters ending in "==".
     */
    private void convertToBase64CancelCheque(Bitmap bitmap) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] byteArray = bao.toByteArray();
        encoded_cancel_cheque = Base64.encodeToString(byteArray, Base64.NO_PADDING | Base64.NO_WRAP);
        Log.e("Base 64 Cheque ", encoded_cancel_cheque);
    }



    /**
     * Builds one request from every str_ field and posts it, with "BankDetails" as the update
     * flag. It runs only from generateCancelChequeBase64, so encoded_cancel_cheque already holds
     * the latest image. Fields this screen never shows, such as the name, address and nominee
     * data, go back exactly as setData loaded them, or as "" defaults if the client load never
     * reached setData.
     */
    private void upDateClientDetails() {
        pDialog = new Dialog(BankFatca_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        UpdateOnBoard_RequestPojo updateOnBoard_requestPojo = new UpdateOnBoard_RequestPojo();
        updateOnBoard_requestPojo.setFullName(str_name);
        updateOnBoard_requestPojo.setMobileNo(str_mobileNumber);
        updateOnBoard_requestPojo.setEmailId(str_emailID);
        updateOnBoard_requestPojo.setPANNo(str_panNumber);
        updateOnBoard_requestPojo.setAPIFlag(0);
        // The client id comes from the session, the same id that getBankDetailsOfClient loaded the
        // record for.
        updateOnBoard_requestPojo.setClientId(sessionManager_module.GetClientBasicInfoID());
        updateOnBoard_requestPojo.setGender(str_gender);
        updateOnBoard_requestPojo.setDateOfBrith(str_dob);
        // Sent empty, whatever setData loaded into str_aadhar.
        updateOnBoard_requestPojo.setAadharNo("");
        updateOnBoard_requestPojo.setAddress(str_address);
        updateOnBoard_requestPojo.setAddress2(str_address2);
        updateOnBoard_requestPojo.setAddress3(str_address3);
        updateOnBoard_requestPojo.setPinCode(str_pincode);
        updateOnBoard_requestPojo.setCity(str_city);
        updateOnBoard_requestPojo.setState(str_state_code);
        updateOnBoard_requestPojo.setNomineeName(str_nominee_name);
        updateOnBoard_requestPojo.setNomineeDOB(str_nominee_dob);
        updateOnBoard_requestPojo.setNomineeGardianName(str_guardian_name);
        updateOnBoard_requestPojo.setNomineePanNo(str_nominee_pan);
        updateOnBoard_requestPojo.setNomineeRelationshipId(str_nominee_id);
        // A fixed text value; str_MandateAmount from setData is not used here.
        updateOnBoard_requestPojo.setMandateAmount("1,00,000");
        updateOnBoard_requestPojo.setAccountType(str_AccountType);
        updateOnBoard_requestPojo.setAccountNo(str_AccountNo);
        updateOnBoard_requestPojo.setMICRCode(str_MICRCode);
        updateOnBoard_requestPojo.setIFSCCODE(str_IFSCCODE);
        updateOnBoard_requestPojo.setTaxResident(str_TaxResident);
        updateOnBoard_requestPojo.setPoliticallyExp(str_PoliticallyExp);
        // Fixed codes, used instead of the str_IdentificationType and str_Occupation values that
        // setData loaded.
        updateOnBoard_requestPojo.setIdentificationType("8");
        updateOnBoard_requestPojo.setOccupation("8");
        updateOnBoard_requestPojo.setGrossAnnualIncome(str_GrossAnnualIncome);
        updateOnBoard_requestPojo.setBankName(str_BankName);
        updateOnBoard_requestPojo.setBankBranch(str_Bank_Branch);
        updateOnBoard_requestPojo.setBankAddress(str_Bank_Address);
        updateOnBoard_requestPojo.setBankCity(str_Bank_City);
        updateOnBoard_requestPojo.setBankState(str_Bank_State);
        updateOnBoard_requestPojo.setBankCountry(str_Bank_Country);
        // This holds one of four things: the new crop's Base64; the loaded record's cheque,
        // re-encoded after Picasso displayed it; the record's raw value, if that load never
        // succeeded; or "".
        updateOnBoard_requestPojo.setCheckCopybase64Image(encoded_cancel_cheque);
        // The signature image's Base64 from setData's Picasso load, or "" when the record has no
        // image or the load has not succeeded.
        updateOnBoard_requestPojo.setBase64Image(str_base64Image);
        updateOnBoard_requestPojo.setDocName(str_DocName);
        // A client without a saved id has "" (the field default) or "null" (String.valueOf of a
        // null id) here; that id is sent as 0.
        updateOnBoard_requestPojo.setClientOtherInfoId(savedId(str_ClientOtherInfoId));
        updateOnBoard_requestPojo.setAddressInfoId(savedId(str_AddressInfoId));
        updateOnBoard_requestPojo.setClientBankDetailId(savedId(str_ClientBankDetailId));
        updateOnBoard_requestPojo.setFATKADetailsId(savedId(str_FATKADetailsId));
        updateOnBoard_requestPojo.setProfileID(1);
        updateOnBoard_requestPojo.setUpdateFlag("BankDetails");


        retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
        retrofitInterface.updateClientDetails(updateOnBoard_requestPojo).enqueue(new Callback<OnBoard_Response_Pojo>() {
            @Override
            public void onResponse(Call<OnBoard_Response_Pojo> call, Response<OnBoard_Response_Pojo> response) {
                // Reads the field, which at this point normally holds the dialog this method has
                // just shown.
                pDialog.dismiss();
                try{
                    // Success requires a non-empty response array whose first element has flag
                    // "0". Anything else shows the failure snackbar, a null body through the
                    // catch.
                    if(response.body().getArrayOfResponse().size() > 0){
                        if(response.body().getArrayOfResponse().get(0).getFlag().equals("0")){

                            Constant_class.setSnackBar(linear_parent_bank,"Details Updated Successfully.");

                            // The success snackbar shows first, and 500 ms later SignatureActivity
                            // starts. This activity is not finished, so pressing back from there
                            // returns to the filled form.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(BankFatca_Activity.this,SignatureActivity.class);
                                    startActivity(intent);
                                }
                            },500);

                        }else{
                            Constant_class.setSnackBar(linear_parent_bank,"Failed to update details.");
                        }
                    }else{
                        Constant_class.setSnackBar(linear_parent_bank,"Failed to update details.");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Constant_class.setSnackBar(linear_parent_bank,"Failed to update details.");
                }
            }

            @Override
            public void onFailure(Call<OnBoard_Response_Pojo> call, Throwable t) {
                // A network failure closes the dialog without any message and leaves the form as
                // it was, ready for another submit.
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Turns a stored id string into the Integer the request needs. Example: "42" gives 42, while
     * "" and "null" give 0. Any other non-numeric text throws NumberFormatException out of
     * upDateClientDetails.
     */
    private Integer savedId(String id) {
        return id.equals("") || id.equals("null") ? 0 : Integer.valueOf(id);
    }

    /**
     * Called from onCreate and from btn_retry, and checks the network once more. Both calls below
     * fetch the same master dropdowns and both fill list_bankName and bank_list_id; only
     * getBankNames continues the chain to the income options and the client record.
     */
    private void getDropDownContent(){
        if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
            getBankNames();
            getIfscBankNames();
        }else{
            relative_no_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires verification flag "0". A non-empty bank list replaces list_bankName and
     * bank_list_id. getGrossAnnualIncome follows whether or not the list was empty, but a non-zero
     * flag, a failure or an exception ends the chain here, and the form is not prefilled.
     */
    private void getBankNames() {

        pDialog = new Dialog(BankFatca_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();


        retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
        retrofitInterface.getMasterDropdowns().enqueue(new Callback<Masters_Entity_Pojo>() {
            @Override
            public void onResponse(Call<Masters_Entity_Pojo> call, Response<Masters_Entity_Pojo> response) {
                pDialog.dismiss();
                try{
                    if(response.body().getVerificationFlag().equals("0")){
                        if(response.body().getBankMasterforIFSCEntities().size() > 0){
                            bankMasterforIFSCEntities = new ArrayList<>();
                            bankMasterforIFSCEntities.clear();
                            list_bankName = new ArrayList<>();
                            list_bankName.clear();
                            bank_list_id = new ArrayList<>();
                            bank_list_id.clear();

                            bankMasterforIFSCEntities = response.body().getBankMasterforIFSCEntities();

                            for(int i = 0; i < bankMasterforIFSCEntities.size(); i++){
                                list_bankName.add(bankMasterforIFSCEntities.get(i).getBankName());
                                // String.valueOf turns a null id into the text "null" instead of
                                // throwing.
                                bank_list_id.add(String.valueOf(bankMasterforIFSCEntities.get(i).getBankId()));
                            }

                        }
                        // The chain stays strictly ordered: bank names first, then income options,
                        // then the client record.
                        getGrossAnnualIncome();
                    }else{
                        Constant_class.setSnackBar(linear_parent_bank, "Something went wrong.");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Masters_Entity_Pojo> call, Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Second bank-name load. Any response first replaces the bank lists with empty ones, so a null
     * body or an empty list leaves the popup with no names and shows an alert; no verification
     * flag is checked. A network failure leaves the lists as they were. Offline, the progress
     * dialog closes at once and the no-connection alert shows.
     */
    private void getIfscBankNames(){
        final Dialog pDialog = new Dialog(BankFatca_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
            retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
            retrofitInterface.getMasterDropdowns().enqueue(new Callback<Masters_Entity_Pojo>() {
                @Override
                public void onResponse(Call<Masters_Entity_Pojo> call, Response<Masters_Entity_Pojo> response) {
                    pDialog.dismiss();
                    ifscEntityList = new ArrayList<>();
                    ifscEntityList.clear();
                    list_bankName = new ArrayList<>();
                    list_bankName.clear();
                    bank_list_id = new ArrayList<>();
                    bank_list_id.clear();
                    try{
                        if(response.body().getBankMasterforIFSCEntities().size() > 0){
                            ifscEntityList = response.body().getBankMasterforIFSCEntities();

                            for(int i = 0; i < ifscEntityList.size(); i++){
                                list_bankName.add(ifscEntityList.get(i).getBankName());
                                // toString on a null id throws here. The catch turns that into the
                                // "Something went wrong." alert, with the lists only partly
                                // filled.
                                bank_list_id.add(ifscEntityList.get(i).getBankId().toString());
                            }
                        }else{
                            ClientAlertDialog("No Record Found.");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ClientAlertDialog("Something went wrong.");
                    }
                }

                @Override
                public void onFailure(Call<Masters_Entity_Pojo> call, Throwable t) {
                    pDialog.dismiss();
                    ClientAlertDialog("Something went wrong.");
                    t.printStackTrace();
                }
            });
        }else{
            pDialog.dismiss();
            connectionFailDialog();
        }
    }

    /**
     * Non-cancelable alert with a single OK button that only closes it.
     */
    public void ClientAlertDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * The same single-button alert, with a fixed no-connection message.
     */
    public void connectionFailDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(BankFatca_Activity.this);
        builder.setMessage("No Internet Connection.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Third call to the master-dropdown endpoint, reading only its income entries. Each entry is
     * copied into a new entity whose count is its index; for example, the third option gets count
     * 2, which the adapter uses as a row position. Only flag "0" with a non-empty list leads on to
     * getBankDetailsOfClient; otherwise a snackbar shows and the chain stops.
     */
    private void getGrossAnnualIncome() {
        pDialog = new Dialog(BankFatca_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
        retrofitInterface.getMasterDropdowns().enqueue(new Callback<Masters_Entity_Pojo>() {
            @Override
            public void onResponse(Call<Masters_Entity_Pojo> call, Response<Masters_Entity_Pojo> response) {
                pDialog.dismiss();
                try{
                    if(response.body().getVerificationFlag().equals("0")){
                        if(response.body().getGrossAnnualIncomeEntities().size() > 0){
                            grossAnnualIncomeEntities = new ArrayList<>();
                            grossAnnualIncomeEntities.clear();
                            for(int i = 0; i < response.body().getGrossAnnualIncomeEntities().size(); i++){
                                GrossAnnualIncomeEntity gross_pojo = new GrossAnnualIncomeEntity();
                                gross_pojo.setGrossAnnualIncome(response.body().getGrossAnnualIncomeEntities().get(i).getGrossAnnualIncome());
                                gross_pojo.setIncomeCode(response.body().getGrossAnnualIncomeEntities().get(i).getIncomeCode());
                                gross_pojo.setCount(i);
                                grossAnnualIncomeEntities.add(gross_pojo);
                            }
                            // The client record is loaded only now, after the income options
                            // exist, because setData hands grossAnnualIncomeEntities to the
                            // adapter.
                            getBankDetailsOfClient();
                        }else{
                            Constant_class.setSnackBar(linear_parent_bank, "Something went wrong.");
                        }
                    }else{
                        Constant_class.setSnackBar(linear_parent_bank, "Something went wrong.");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Masters_Entity_Pojo> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Loads the saved record for the session's client id. A non-empty array goes to setData. An
     * empty array leaves the form at its defaults, with the income list still unattached. A null
     * body is caught and printed.
     */
    private void getBankDetailsOfClient() {

        pDialog = new Dialog(BankFatca_Activity.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.progress_bar);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();

        if(Internet_Connection_Class.isNetworkAvailable(BankFatca_Activity.this)){
            retrofitInterface = Constant_class.getRetrofitInterface_Header_Common();
            retrofitInterface.getClientDetails(sessionManager_module.GetClientBasicInfoID()).enqueue(new Callback<GetClientDetails_Response>() {
                @Override
                public void onResponse(Call<GetClientDetails_Response> call, Response<GetClientDetails_Response> response) {
                    pDialog.dismiss();
                    try{
                        if(response.body().getArrayOfResponse().size() > 0 ){
                            detailsArrayOfResponseList = new ArrayList<>();
                            detailsArrayOfResponseList.clear();
                            detailsArrayOfResponseList = response.body().getArrayOfResponse();
                            setData();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GetClientDetails_Response> call, Throwable t) {
                    t.printStackTrace();
                    pDialog.dismiss();
                }
            });
        }else{
            // When offline, the progress dialog closes and the no-internet overlay is shown.
            pDialog.dismiss();
            relative_no_internet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the str_ fields from the first record, starts the two image loads, attaches the income
     * adapter, reformats both dates and restores the form and toggles. It runs inside
     * getBankDetailsOfClient's try, so an exception here, such as a null string reaching an equals
     * call, stops setData at that point and leaves the later form fields unset.
     */
    private void setData() {

        // Assign to string.--

        str_name = detailsArrayOfResponseList.get(0).getFullName();
        str_panNumber = detailsArrayOfResponseList.get(0).getPANNo();
        str_emailID = detailsArrayOfResponseList.get(0).getEmailId();
        str_mobileNumber = detailsArrayOfResponseList.get(0).getMobileNo();
        str_gender = detailsArrayOfResponseList.get(0).getGender();
        str_dob = detailsArrayOfResponseList.get(0).getDateOfBrith();
        str_aadhar = detailsArrayOfResponseList.get(0).getAadharNo();
        str_address = detailsArrayOfResponseList.get(0).getAddress();
        str_address2 = detailsArrayOfResponseList.get(0).getAddress2();
        str_address3 = detailsArrayOfResponseList.get(0).getAddress3();
        str_pincode = detailsArrayOfResponseList.get(0).getPinCode();
        str_city = detailsArrayOfResponseList.get(0).getCity();
        str_state_code = detailsArrayOfResponseList.get(0).getState();
        str_nominee_name = detailsArrayOfResponseList.get(0).getNomineeName();
        str_nominee_dob = detailsArrayOfResponseList.get(0).getNomineeDOB();
        str_nominee_pan = detailsArrayOfResponseList.get(0).getNomineePanNo();
        str_guardian_name = detailsArrayOfResponseList.get(0).getNomineeGardianName();
        str_nominee_id = detailsArrayOfResponseList.get(0).getNomineeRelationshipId();
        Log.e("Nominee ID",str_nominee_id);
        str_MandateAmount = String.valueOf(detailsArrayOfResponseList.get(0).getMandateAmount());
        str_AccountType = detailsArrayOfResponseList.get(0).getAccountType();
        str_AccountNo = detailsArrayOfResponseList.get(0).getAccountNo();
        str_MICRCode = detailsArrayOfResponseList.get(0).getMICRCode();
        str_IFSCCODE = detailsArrayOfResponseList.get(0).getIFSCCODE();
        str_TaxResident = detailsArrayOfResponseList.get(0).getTaxResident();
        str_PoliticallyExp = detailsArrayOfResponseList.get(0).getPoliticallyExp();
        str_IdentificationType = detailsArrayOfResponseList.get(0).getIdentificationType();
        str_Occupation = detailsArrayOfResponseList.get(0).getOccupation();
        str_GrossAnnualIncome = detailsArrayOfResponseList.get(0).getGrossAnnualIncome();
        str_BankName = detailsArrayOfResponseList.get(0).getBankName();
        str_Bank_Branch = detailsArrayOfResponseList.get(0).getBankBranch();
        str_Bank_Address = detailsArrayOfResponseList.get(0).getBankAddress();
        str_Bank_PINCODE = detailsArrayOfResponseList.get(0).getBankPINCODE();
        str_Bank_City = detailsArrayOfResponseList.get(0).getBankCity();
        str_Bank_State = detailsArrayOfResponseList.get(0).getBankState();
        str_Bank_Country = detailsArrayOfResponseList.get(0).getBankCountry();
        encoded_cancel_cheque = detailsArrayOfResponseList.get(0).getCheckCopybase64Image();
        str_ClientBankDetailId = String.valueOf(detailsArrayOfResponseList.get(0).getClientBankDetailId());
        str_ClientOtherInfoId = String.valueOf(detailsArrayOfResponseList.get(0).getClientOtherInfoId());
        str_FATKADetailsId = String.valueOf(detailsArrayOfResponseList.get(0).getFATKADetailsId());
        str_AddressInfoId = String.valueOf(detailsArrayOfResponseList.get(0).getAddressInfoId());
        String imageUrl = detailsArrayOfResponseList.get(0).getBase64Image();
        str_DocName = detailsArrayOfResponseList.get(0).getDocName();

        // A non-empty value is loaded by Picasso into imageView_signature, and once it displays, a
        // copy of its bitmap is encoded into str_base64Image. On error, or before the load
        // finishes, str_base64Image keeps its earlier value, which is "" unless a previous load
        // succeeded.
        if(!imageUrl.equals("")){
            Picasso.with(BankFatca_Activity.this).load(imageUrl).into(imageView_signature, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    Bitmap bitmap_image =
                            Bitmap.createBitmap(((BitmapDrawable) imageView_signature.getDrawable()).getBitmap());
                    convertToBase64(bitmap_image);
                }

                @Override
                public void onError() {
                }
            });
        }else{
            str_base64Image = "";
        }

        try{
            // The cheque value is treated like the signature, except that the text "null" also
            // counts as absent. Once the image displays, its bitmap's Base64 replaces the raw
            // value in encoded_cancel_cheque.
            if(!encoded_cancel_cheque.equals("") && !encoded_cancel_cheque.equals("null")){
                Picasso.with(BankFatca_Activity.this).load(encoded_cancel_cheque).into(imageView_cancelCheque, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap_image =
                                Bitmap.createBitmap(((BitmapDrawable) imageView_cancelCheque.getDrawable()).getBitmap());
                        convertToBase64Cheque(bitmap_image);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }else{
                encoded_cancel_cheque = "";
            }

        }catch (Exception e){
            e.printStackTrace();
            encoded_cancel_cheque = "";
        }

        // Created only after str_GrossAnnualIncome holds the saved code, so the first bind already
        // highlights the saved option.
        mAdapter = new GrossIncome_RecyclerAdapter(BankFatca_Activity.this, grossAnnualIncomeEntities);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        // Every non-empty client date, the placeholder included, goes from year first to day
        // first. Example: "1985-07-23 00:00:00" keeps its first 10 characters, "1985-07-23",
        // splits on "-" and becomes "23/07/1985"; "1900-01-01 12:00:00" becomes "01/01/1900". A
        // value shorter than 10 characters throws and ends setData early. This check reads
        // str_nominee_dob before the nominee date is reformatted further down.
        if(str_nominee_dob.equals("")){
            if(!str_dob.equals("1900-01-01 12:00:00") && !str_dob.equals("")){
                str_dob = str_dob.substring(0, 10);
                String[] subArray_dob = str_dob.split("-");
                String str_yearName_dob = subArray_dob[0];
                String str_monthName_dob = subArray_dob[1];
                String str_dayName_dob = subArray_dob[2];
                str_dob = str_dayName_dob + "/" + str_monthName_dob + "/" + str_yearName_dob;
            }else if(!str_dob.equals("")){
                str_dob = str_dob.substring(0, 10);
                String[] subArray_dob = str_dob.split("-");
                String str_yearName_dob = subArray_dob[0];
                String str_monthName_dob = subArray_dob[1];
                String str_dayName_dob = subArray_dob[2];
                str_dob = str_dayName_dob + "/" + str_monthName_dob + "/" + str_yearName_dob;
            }
        }else if(!str_dob.equals("")){
            // With a nominee date too, the client's date is sent day first, as above. An empty
            // date stays empty.
            str_dob = str_dob.substring(0, 10);
            String[] subArray_dob = str_dob.split("-");
            String str_yearName_dob = subArray_dob[0];
            String str_monthName_dob = subArray_dob[1];
            String str_dayName_dob = subArray_dob[2];
            str_dob = str_dayName_dob + "/" + str_monthName_dob + "/" + str_yearName_dob;
        }

        //Nominee DOB.
        if(!str_nominee_dob.equalsIgnoreCase("1900-01-01 12:00:00") && !str_nominee_dob.equals("")){
            // An already day-first placeholder, "01/01/1900", also counts as no date.
            if (str_nominee_dob.equals("01/01/1900")) {
                str_nominee_dob = "";
            } else {
                // The nominee date goes month first, unlike the client date: "2010-03-05 00:00:00"
                // becomes "03/05/2010". Empty values, and the year-first placeholder in any letter
                // case, become "".
                str_nominee_dob = str_nominee_dob.substring(0, 10);
                String[] subArray_nominee_dob = str_nominee_dob.split("-");
                String str_yearName_nominee = subArray_nominee_dob[0];
                String str_monthName_nominee = subArray_nominee_dob[1];
                String str_dayName_nominee = subArray_nominee_dob[2];
                str_nominee_dob = str_monthName_nominee + "/" + str_dayName_nominee + "/" + str_yearName_nominee;
            }
        }else{
            str_nominee_dob = "";
        }

        // Only "SB" and "CB" change the toggles; an empty value falls back to savings and "SB".
        if(!str_AccountType.equals("") && str_AccountType.length() != 0){
            if(str_AccountType.equals("SB")){
                textView_savingsAccount.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_savingsAccount.setTextColor(getResources().getColor(R.color.white));
                textView_currentAccount.setBackgroundColor(Color.TRANSPARENT);
                textView_currentAccount.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_AccountType = "SB";
            }else if(str_AccountType.equals("CB")){
                textView_currentAccount.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_currentAccount.setTextColor(getResources().getColor(R.color.white));
                textView_savingsAccount.setBackgroundColor(Color.TRANSPARENT);
                textView_savingsAccount.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_AccountType = "CB";
            }
        }else{
            textView_savingsAccount.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
            textView_savingsAccount.setTextColor(getResources().getColor(R.color.white));
            textView_currentAccount.setBackgroundColor(Color.TRANSPARENT);
            textView_currentAccount.setTextColor(getResources().getColor(R.color.unselected_text_color));
            str_AccountType = "SB";
        }

        // Setting text in code fires no focus listener, so the hint label and the layout color are
        // set here directly. An empty saved number clears the field.
        if(!str_AccountNo.equals("") && str_AccountNo.length() != 0){
            edtText_useraccNumber.setText(str_AccountNo);
            if(edtText_useraccNumber.getText().length()>0){
                text_user_accNumber_hint.setVisibility(View.VISIBLE);
                Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                        text_input_accNumber);
            }else{
                text_user_accNumber_hint.setVisibility(View.INVISIBLE);
                Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                        text_input_accNumber);
            }
        }else{
            edtText_useraccNumber.setText("");
        }

        // Same restore for the IFSC code, which also clears the field when the saved value is
        // empty.
        if(!str_IFSCCODE.equals("") && str_IFSCCODE.length() != 0){
            edtText_userIfscCode.setText(str_IFSCCODE);
            if(edtText_userIfscCode.getText().length()>0){
                text_user_IfscCode_hint.setVisibility(View.VISIBLE);
                Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                        text_input_IfscCode);
            }else{
                text_user_IfscCode_hint.setVisibility(View.INVISIBLE);
                Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                        text_input_IfscCode);
            }
        }else{
            edtText_userIfscCode.setText("");
        }

        // Unlike account number and IFSC, an empty saved value here leaves the field's current
        // text; the MICR, branch and address blocks below behave the same way.
        if(!str_BankName.equals("") && str_BankName.length() != 0){
            edtText_userBankName.setText(str_BankName);
            if(edtText_userBankName.getText().length()>0){
                text_user_bankName_hint.setVisibility(View.VISIBLE);
                Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                        text_input_bankName);
            }else{
                text_user_bankName_hint.setVisibility(View.INVISIBLE);
                Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                        text_input_bankName);
            }
        }


        if(!str_MICRCode.equals("") && str_MICRCode.length() != 0){
            edtText_userbankmicrCode.setText(str_MICRCode);
            if(edtText_userbankmicrCode.getText().length()>0){
                text_user_micrCode_hint.setVisibility(View.VISIBLE);
                Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                        text_input_micrCode);
            }else{
                text_user_micrCode_hint.setVisibility(View.INVISIBLE);
                Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                        text_input_micrCode);
            }
        }


        if(!str_Bank_Branch.equals("") && str_Bank_Branch.length() != 0){
            edtText_userbankBranch.setText(str_Bank_Branch);
            if(edtText_userbankBranch.getText().length()>0){
                text_user_bankBranch_hint.setVisibility(View.VISIBLE);
                Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                        text_input_bankBranch);
            }else{
                text_user_bankBranch_hint.setVisibility(View.INVISIBLE);
                Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                        text_input_bankBranch);
            }
        }

        if(!str_Bank_Address.equals("") && str_Bank_Address.length() != 0){
            edtText_userbankaddress.setText(str_Bank_Address);
            if(edtText_userbankaddress.getText().length()>0){
                text_user_bankaddress_hint.setVisibility(View.VISIBLE);
                Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                        text_input_bankaddress);
            }else{
                text_user_bankaddress_hint.setVisibility(View.INVISIBLE);
                Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                        text_input_bankaddress);
            }
        }

        // Parsed as a number, so "1" and "01" both select True and are stored as "01"; any other
        // number selects False and is stored as "02". Non-numeric text throws, and setData stops
        // before restoring the second toggle.
        if(!str_TaxResident.equals("") && str_TaxResident.length() != 0){
            if(Integer.valueOf(str_TaxResident) == 1){
                textView_taxRes_True.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_taxRes_True.setTextColor(getResources().getColor(R.color.white));
                textView_taxRes_False.setBackgroundColor(Color.TRANSPARENT);
                textView_taxRes_False.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_TaxResident = "01";
            }else{
                textView_taxRes_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_taxRes_False.setTextColor(getResources().getColor(R.color.white));
                textView_taxRes_True.setBackgroundColor(Color.TRANSPARENT);
                textView_taxRes_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_TaxResident = "02";
            }
        }else{
            textView_taxRes_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
            textView_taxRes_False.setTextColor(getResources().getColor(R.color.white));
            textView_taxRes_True.setBackgroundColor(Color.TRANSPARENT);
            textView_taxRes_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
            str_TaxResident = "02";
        }

        // Only an exact "Y" selects True; anything else, "y" included, is restored as "N".
        if(!str_PoliticallyExp.equals("") && str_PoliticallyExp.length() != 0){
            if(str_PoliticallyExp.equals("Y")){
                textView_polExpo_True.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_polExpo_True.setTextColor(getResources().getColor(R.color.white));
                textView_polExpo_False.setBackgroundColor(Color.TRANSPARENT);
                textView_polExpo_False.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_PoliticallyExp = "Y";
            }else{
                textView_polExpo_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
                textView_polExpo_False.setTextColor(getResources().getColor(R.color.white));
                textView_polExpo_True.setBackgroundColor(Color.TRANSPARENT);
                textView_polExpo_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
                str_PoliticallyExp = "N";
            }
        }else{
            textView_polExpo_False.setBackgroundColor(Color.parseColor(appThemeManager.GetColorCode()));
            textView_polExpo_False.setTextColor(getResources().getColor(R.color.white));
            textView_polExpo_True.setBackgroundColor(Color.TRANSPARENT);
            textView_polExpo_True.setTextColor(getResources().getColor(R.color.unselected_text_color));
            str_PoliticallyExp = "N";
        }

    }



    /**
     * Single-choice list of income options. selected_position marks the highlighted row. A tap
     * writes that option's income code into the activity's str_GrossAnnualIncome, which submit
     * checks and upDateClientDetails sends.
     */
    public class GrossIncome_RecyclerAdapter extends RecyclerView.Adapter<GrossIncome_RecyclerAdapter.ViewHolder> {

        List<GrossAnnualIncomeEntity> grossAnnualIncomeEntities;
        Context context;
        SessionManager_Module sessionManager_module;
        /**
         * -1 means no row is selected yet.
         */
        int selected_position = -1;
        AppThemeManager appThemeManager;

        public GrossIncome_RecyclerAdapter(Context context, List<GrossAnnualIncomeEntity> grossAnnualIncomeEntitieList) {
            this.context = context;
            grossAnnualIncomeEntities = grossAnnualIncomeEntitieList;
            // Builds its own session and theme objects from the application context, set up the
            // same way as the activity's.
            sessionManager_module = new SessionManager_Module(this.context.getApplicationContext());
            appThemeManager = new AppThemeManager(context,sessionManager_module.GetAppThemeSchemeColorOne());
        }


        @Override
        @NonNull
        public GrossIncome_RecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_gross_item, parent, false);
            GrossIncome_RecyclerAdapter.ViewHolder viewHolder = new GrossIncome_RecyclerAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            viewHolder.textView_gai.setText(grossAnnualIncomeEntities.get(position).getGrossAnnualIncome());

            // When a saved code exists, each bind searches for the option with that income code
            // and takes its count as selected_position. Example: codes [11, 12, 13] with counts 0,
            // 1 and 2, and a saved "12", give selected_position 1. The saved code must be numeric
            // text, or Integer.valueOf throws here.
            if (!str_GrossAnnualIncome.equals("")) {
                for (int i = 0; i < grossAnnualIncomeEntities.size(); i++) {
                    if (Integer.valueOf(str_GrossAnnualIncome).equals(grossAnnualIncomeEntities.get(i).getIncomeCode())) {
                        selected_position = grossAnnualIncomeEntities.get(i).getCount();
                        // This also highlights the row being bound, whatever its position. The
                        // check below then resets that row unless it is the selected one, so only
                        // one row stays highlighted.
                        viewHolder.textView_gai.setTextColor(Color.parseColor("#FFFFFF"));
                        appThemeManager.SetRelativeGrossItemSelected(viewHolder.gross_income_relative);
                        break;
                    }
                }
            }

            if (position == selected_position) {
                viewHolder.textView_gai.setTextColor(Color.parseColor("#FFFFFF"));
                appThemeManager.SetRelativeGrossItemSelected(viewHolder.gross_income_relative);
            } else {
                appThemeManager.setTextViewColor(viewHolder.textView_gai);
                appThemeManager.SetRelativeGrossItemUnSelected(viewHolder.gross_income_relative);
            }

            // The tapped label is matched back to an option by its text, so two options with the
            // same label resolve to the first one's code. Example: tapping the row labelled like
            // the option with code 13 stores "13". notifyDataSetChanged then rebinds every row and
            // moves the highlight.
            viewHolder.gross_income_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected_position = position;
                    selected_GAI = viewHolder.textView_gai.getText().toString();
                    for (int i = 0; i < grossAnnualIncomeEntities.size(); i++) {
                        if (selected_GAI.equals(grossAnnualIncomeEntities.get(i).getGrossAnnualIncome())) {
                            str_GrossAnnualIncome = grossAnnualIncomeEntities.get(i).getIncomeCode().toString();
                            break;
                        }
                    }

                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the list given at construction; setData builds a new adapter each
            // time it runs.
            return grossAnnualIncomeEntities.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView_gai;
            RelativeLayout gross_income_relative;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                gross_income_relative = itemView.findViewById(R.id.gross_income_relative);
                textView_gai = itemView.findViewById(R.id.textView_gai);

                // Fonts are applied once per holder, when it is created, not on each bind.
                Constant_class.overrideFonts(context,gross_income_relative);
            }
        }
    }

    /**
     * Encodes the displayed signature image the same way as the cheque: lossless PNG, then Base64
     * with no padding or line breaks, stored in str_base64Image.
     */
    private void convertToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageInByte = baos.toByteArray();
        str_base64Image = Base64.encodeToString(imageInByte, Base64.NO_PADDING | Base64.NO_WRAP);
        Log.e("Base 64 Sign Basic ", str_base64Image);

    }

    /**
     * Stores the re-encoded loaded cheque in encoded_cancel_cheque, replacing the raw value that
     * setData read.
     */
    private void convertToBase64Cheque(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageInByte = baos.toByteArray();
        encoded_cancel_cheque = Base64.encodeToString(imageInByte, Base64.NO_PADDING | Base64.NO_WRAP);
        Log.e("Base 64 Sign Basic ", str_base64Image);
    }

    /**
     * Applies the theme: the toolbar text size, identical margins on every form row, theme colors
     * for the labels, icon, divider and buttons, and the app fonts across the whole layout. Needs
     * the views bound and appThemeManager built.
     */
    private void setAppTheme() {

        textView_toolbarHeader.setTextSize(appThemeManager.px2sp(this,50));
        appThemeManager.SetLinearMargin(linear_accountNumber,126,56,56,56);
        appThemeManager.SetLinearMargin(linear_ifscCode,126,56,56,56);
        appThemeManager.SetLinearMargin(linear_bankName,126,56,56,56);
        appThemeManager.SetLinearMargin(linear_bankBranch,126,56,56,56);
        appThemeManager.SetLinearMargin(linear_bankAddress,126,56,56,56);
        appThemeManager.SetLinearMargin(linear_micrCode,126,56,56,56);
        appThemeManager.SetLinearMargin(linear_cencelCheque,126,56,56,56);

        appThemeManager.setTextViewColor(textView_toolbarHeader);
        appThemeManager.setTextViewColor(textView_accTypeText);
        appThemeManager.setTextViewColor(textView_taxResText);
        appThemeManager.setTextViewColor(textView_polExpText);

        appThemeManager.setIconColor(imageView_BackArrow);

        appThemeManager.setViewBgColor(view_bankdetails);

        appThemeManager.setButtonColor(btn_submit_bankDetails);
        appThemeManager.setButtonColor(btn_retry);

        Constant_class.overrideFonts(BankFatca_Activity.this,linear_parent_bank);

        Constant_class.setFontFamilyExtraBoldTextView(BankFatca_Activity.this,textView_bankFatca);

    }

    /**
     * Collects only those of the camera, write storage and read storage permissions that are not
     * yet granted and requests them in one system dialog. Returns true when none is missing, and
     * false after issuing the request.
     */
    private boolean checkAndRequestPermissions() {

        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permission_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permission_write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permission_read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery and camera results both reopen the crop screen.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && data != null) {
            mImageCaptureUri = data.getData();

            CropImage.activity()
                    .start(BankFatca_Activity.this);

        } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            System.out.println("Camera Image URI : " + mImageCaptureUri);

            CropImage.activity()
                    .start(BankFatca_Activity.this);

        }
        // result of the crop screen
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A crop result is unpacked even when cancelled, but only a successful one is used; a
            // cancelled crop leaves resultUri and the form unchanged.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // Kept for generateCancelChequeBase64, which reads the image again from this URI
                // at submit.
                resultUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);

                    // The file name is the current time in yyyyMMdd_HHmmss form with a .png
                    // suffix, inside InvestorApp/images on external storage.
                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String format = s.format(new Date());

                    File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/InvestorApp" + "/images/");
                    File file = new File(path, format + ".png");

                    // The path is shown before the file is written, so it appears even if the
                    // write fails.
                    edtText_cancelCheque.setText(file.toString());
                    if(edtText_cancelCheque.getText().length()>0){
                        text_user_cancelCheque_hint.setVisibility(View.VISIBLE);
                        Utils.setInputTextLayoutColor(Color.parseColor(appThemeManager.GetColorCode()),
                                text_input_cancelCheque);
                    }else{
                        text_user_cancelCheque_hint.setVisibility(View.INVISIBLE);
                        Utils.setInputTextLayoutColor(getResources().getColor(R.color.color_gray),
                                text_input_cancelCheque);
                    }



                    // Writes a PNG copy; the quality 25 is ignored because PNG is lossless. If the
                    // folder is missing, the write fails with FileNotFoundException, which is only
                    // printed. The upload does not use this file, since it reads resultUri.
                    try {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 25, outputStream);
                        outputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Two-button dialog: Yes opens the system settings page for this app's package, and Cancel
     * only closes the dialog.
     */
    private void explain(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(BankFatca_Activity.this);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", BankFatca_Activity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
