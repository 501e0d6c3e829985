/*
 * Turns numeric error codes into user-facing text by mapping each code to a string resource and,
 * for some codes, appending the code itself. getErrorMessage picks the resource and decides
 * whether the code is shown, and formatMessage loads the text through ResourceHelper.INSTANCE and
 * does the appending. One shared instance is exposed because the constructor is private.
 */
package app.errors;

import androidx.annotation.Nullable;

import com.evlatro.common.util.ResourceHelper;
import com.evlatro.socialmimi.R;

public final class ErrorMessageFormatter {

    /**
     * The single shared instance; the private constructor below blocks any others.
     */
    public static final ErrorMessageFormatter instance = new ErrorMessageFormatter();

    private ErrorMessageFormatter(){}

    /**
     * Loads the resource text and appends the code in parentheses with no space, so resource text
     * "Failed" with code 1012 gives "Failed(1012)"; a null code returns the text unchanged.
     */
    public final String formatMessage(int stringResId, @Nullable Integer code){
        String msg = ResourceHelper.INSTANCE.getString(stringResId);
        if (code != null){
            msg += ("(" + code + ")");
        }
        return msg;
    }

    /**
     * 根据错误码生成提示文案。
     * <p>
     * 未匹配的错误码使用通用 http_error 文案，并附带错误码。
     */
    public String getErrorMessage(int errorCode){

        // Java matches every case label before falling back to default, wherever default sits in
        // the switch, so a code such as 9999 gets the generic http_error text with "(9999)"
        // appended.
        switch (errorCode){

            // These four codes share the not-registered text, and each still shows its own number.
            case 1012:
            case 1013:
            case 1017:
            case 1018:{
                return formatMessage(R.string.code_no_register, errorCode);
            }
            case 1049:{
                return formatMessage(R.string.code_1049, null);
            }
            case 1050:{
                return formatMessage(R.string.code_1050, null);
            }
            case 4104:{
                return formatMessage(R.string.code_4104, null);
            }
            case 4105:{
                return formatMessage(R.string.code_4105, errorCode);
            }
            case 28000: {
                /* 密码错误 */
                return formatMessage(R.string.code_account_password_error, null);
            }
            case 28001:{
                return formatMessage(R.string.code_28001, null);
            }
            case 1045:{
                return formatMessage(R.string.code_1045, null);
            }
            // 1055 reuses the code_4136 text but appends 1055, not 4136.
            case 1055:{
                return formatMessage(R.string.code_4136, errorCode);
            }

            // This resource comes from the common module's R class, not the app's own R.
            default:{
                return formatMessage(com.evlatro.common.R.string.http_error, errorCode);
            }

            // 28000, 7002, 7011, 7012 and 7023 all map to the same password-error text, and none
            // of them show the code.
            case 7002:
            case 7012: {
                /* 密码错误 */
                return formatMessage(R.string.code_account_password_error, null);
            }
            case 7011: {
                return formatMessage(R.string.code_account_password_error, null);
            }
            case 7023:{
                return formatMessage(R.string.code_account_password_error,null);
            }
            // 1034, 1035 and 1041 below also map to this token-expired text without the code.
            case 7013:{
                return formatMessage(R.string.code_token_expire,null);
            }
            case 1022:{
                return formatMessage(R.string.code_1022, null);
            }
            // 4090, 1036, 1037 and 1038 reuse the not-registered text and append their own code.
            case 4090:{
                return formatMessage(R.string.code_no_register, errorCode);
            }
            case 1033: {
                return formatMessage(R.string.code_1033, errorCode);
            }
            case 1032:{
                return formatMessage(R.string.code_1032, null);
            }
            case 1034:
            case 1035:
            case 1041: {
                return formatMessage(R.string.code_token_expire,null);
            }
            case 1036: {
                return formatMessage(R.string.code_no_register, errorCode);
            }
            case 1037: {
                return formatMessage(R.string.code_no_register, errorCode);
            }
            case 1042:{
                return formatMessage(R.string.code_1042, null);
            }
            case 1040: {
                return formatMessage(R.string.code_1040, null);
            }
            case 1039: {
                return formatMessage(R.string.code_1039, null);
            }
            case 1038: {
                return formatMessage(R.string.code_no_register, errorCode);
            }
            case 4116:{
                return formatMessage(R.string.code_4116, null);
            }
            case 4179: {
                return formatMessage(R.string.code_4179, errorCode);
            }
            case 4137:{
                return formatMessage(R.string.code_4137,null);
            }
            case 4136:{
                return formatMessage(R.string.code_4136,errorCode);
            }
            case 4138:{
                return formatMessage(R.string.code_4138,null);
            }
            case 4056:{
                return formatMessage(R.string.code_4056,null);
            }
            case 4048: {
                return formatMessage(R.string.code_4048,null);
            }
            case 4075: {
                return formatMessage(R.string.code_4075,null);
            }
            case 4017: {
                return formatMessage(R.string.code_4017,errorCode);
            }
        }
    }
}
