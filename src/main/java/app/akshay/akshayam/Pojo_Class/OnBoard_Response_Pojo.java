/*
 * Gson wrapper for the update-client reply; ArrayOfResponse maps to a list of flag entries, which
 * is null if the key is absent.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OnBoard_Response_Pojo {

    @SerializedName("ArrayOfResponse")
    private List<OnBoard_ArrayOfResponse_Pojo> arrayOfResponse;

    public List<OnBoard_ArrayOfResponse_Pojo> getArrayOfResponse() {
        return arrayOfResponse;
    }
}
