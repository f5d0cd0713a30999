/*
 * Gson model for one entry of the update reply, carrying only its Flag string.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;

public class OnBoard_ArrayOfResponse_Pojo {

    @SerializedName("Flag")
    private String flag;

    public String getFlag() {
        return flag;
    }
}
