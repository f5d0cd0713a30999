/*
 * Gson wrapper for the client-details reply; the ArrayOfResponse key maps to a list of client
 * records, which is null if the key is absent.
 */
package app.akshay.akshayam.Pojo_Class;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GetClientDetails_Response {

    @SerializedName("ArrayOfResponse")
    private List<GetClientDetails_ArrayOfResponse> arrayOfResponse;

    public List<GetClientDetails_ArrayOfResponse> getArrayOfResponse() {
        return arrayOfResponse;
    }
}
