// Stand-in for the utils library (not served): the listener of Utils.makeServiceCall.
package com.fenvarix.utilslib.interfaces;

public interface ServiceResponseListener {
    void onServiceResponse(String response);
}
