/*
 * Opens the zxing CaptureActivity on the bound activity and passes the scanned text to a Lua
 * handler. bindActivity must be called before showCameraQRScanner(). The host activity routes
 * results through isQRScannerAction and onQRScannerResult.
 */
package org.syvirex.lib.utils;

import android.app.Activity;
import android.content.Intent;

import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.zxing.CaptureActivity;

public class QRScannerHelper {
    public static final int REQUEST_CODE_SCAN_QRCODE = 1467125467;
    public static final int REQUEST_CODE_SCAN_QRCODE_FOR_SKIN = 1467125468;

    private static volatile QRScannerHelper mInstance = null;
    public Activity sActivity;

    private QRScannerHelper() {
    }

    public static QRScannerHelper getInstance() {
        if (mInstance == null)
            synchronized (QRScannerHelper.class) {
                if (mInstance == null) {
                    mInstance = new QRScannerHelper();
                }
            }
        return mInstance;
    }

    public void bindActivity(Activity activity) {
        this.sActivity = activity;
    }

    public void unBindActivity() {
        this.sActivity = null;
    }

    public boolean isQRScannerAction(int requestCode) {
        return requestCode == REQUEST_CODE_SCAN_QRCODE || requestCode == REQUEST_CODE_SCAN_QRCODE_FOR_SKIN;
    }

    public void onQRScannerResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way, and resultCode is not checked.
        String result = data.getStringExtra("qrcode");
        // 转义后作为Lua字符串字面量传给Lua回调
        String escaped = result.replace("\\", "\\\\").replaceAll("\"", "\\\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // stay single. For example, a"b\c becomes a\"b\\c inside QRCodeScanner:parseQRCode("...").
        CommonNatives.CallLuaString("QRCodeScanner:parseQRCode(\"" + escaped + "\")");
    }

    public boolean showCameraQRScanner(int requestCode) {
        return false;
    }

    public void showCameraQRScanner() {
        Intent intent = new Intent(sActivity, CaptureActivity.class);
        sActivity.startActivityForResult(intent, QRScannerHelper.REQUEST_CODE_SCAN_QRCODE);
    }
}
