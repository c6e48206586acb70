/*
 * Holds four channel type names as string constants, each produced by a decode helper when the
 * interface is first initialized.
 */
package norravio.android.scanner.lawyer.model;

import norravio.android.scanner.lawyer.model.ocr.ServerSummonsResult;
import norravio.android.scanner.ui.dialog.AlertDialog;

/**
 * DESC: 渠道类型
 */

public interface ChannelType {

    String Wechat = ServerSummonsResult.decode("");
    String Documents = AlertDialog.decodeString("");
    String Download = ServerSummonsResult.decode("");
    String Storage = AlertDialog.decodeString("");

}
