/*
 * Handles results from the WeChat SDK. onCreate and onNewIntent pass the incoming intent to an
 * IWXAPI instance, which calls onReq or onResp on this activity. When a SendAuth response
 * succeeds, its authorization code is posted on the default EventBus.
 */
package norravio.android.scanner.wxapi

import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import norravio.android.scanner.event.ScanButtonType
import norravio.android.scanner.ui.base.BaseActivity

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, ScanButtonType.decode(""), false)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls return this one. The handler
        // relies on wxApi having been set in onCreate.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        if (baseResp == null) {
            return
        }
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp is SendAuth.Resp) {
            // 授权成功
            val code = baseResp.code
            EventBus.getDefault().post(code)
        }
        // Finishes on failed responses too, so the activity closes after any non-null response.
        finish()
    }
}
