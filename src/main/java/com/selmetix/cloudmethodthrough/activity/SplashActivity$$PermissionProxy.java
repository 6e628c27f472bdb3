/*
 * Routes permission results for SplashActivity by request code. grant calls the matching success
 * handler and denied calls the matching fail handler, one call on the given activity for each
 * case. The case numbers mirror the constants in SplashActivity, so code 3 is the phone-state
 * request even though its success method is named for location, and code 9 is the fine-location
 * request. Codes outside 1 to 10 fall to default and do nothing.
 */
package com.selmetix.cloudmethodthrough.activity;

import com.zhy.m.permission.PermissionProxy;

public class SplashActivity$$PermissionProxy implements PermissionProxy<SplashActivity> {

    /**
     * Each case must use the same number as the PermissionGrant annotation on its target method. A
     * new request code needs a case here and in denied, or its result is dropped with no error.
     */
    @Override
    public void grant(SplashActivity source, int requestCode) {
        switch (requestCode){
            case 1:
                source.requestCameraSuccess();
                break;
            case 2:
                source.requestReadCallLogSuccess();
                break;
            case 3:
                source.requestLocationSuccess();
                break;
            case 4:
                source.requestExternalSuccess();
                break;
            case 5:
                source.requestReadContactsSuccess();
                break;
            case 6:
                source.requestReadExternalSuccess();
                break;
            case 7:
                source.requestWriteExternalSuccess();
                break;
            case 8:
                source.requestReadSMSSuccess();
                break;
            case 9:
                source.requestAflSuccess();
                break;
            case 10:
                source.requestAlertSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Every code from 1 to 10 ends in a fail handler that re-asks or closes the splash, so a
     * denial never leaves the chain waiting.
     */
    @Override
    public void denied(SplashActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestCameraFail();
                break;
            case 2:
                source.requestReadCallLogFail();
                break;
            case 3:
                source.requestReadPhoneStateFail();
                break;
            case 4:
                source.requestExternalFail();
                break;
            case 5:
                source.requestReadContactsFail();
                break;
            case 6:
                source.requestReadExternalFail();
                break;
            case 7:
                source.requestWriteExternalFail();
                break;
            case 8:
                source.requestReadSMSFail();
                break;
            case 9:
                source.requestAflExternalFail();
                break;
            case 10:
                source.requestAlertFail();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for every code, and rationale below has no body, so nothing extra is shown
     * from this side before a request.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(SplashActivity source, int requestCode) {

    }

}
