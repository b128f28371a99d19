/*
 * Shows the mobile trading risk disclosure. onCreateView inflates the layout, sets up its WebView
 * for UTF-8, JavaScript and built-in zoom, and loads a fixed Chinese text as HTML after passing it
 * through the base class's formatHtml. The text lists risks A to H of trading by phone, from
 * network faults and leaked passwords to carrier data fees, and ends with the reader's
 * acknowledgment. The page sends no requests: buildRequest returns null for every funcno and
 * onResult does nothing.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.serve.BasePageFragment;

public class RiskDisclosureFragment extends BasePageFragment {

    /**
     * Arguments are set only when non-null, so a null Bundle leaves getArguments() returning null.
     */
    public static RiskDisclosureFragment newInstance(Bundle arguments) {

        RiskDisclosureFragment f = new RiskDisclosureFragment();

        if (arguments != null)
            f.setArguments(arguments);

        return f;
    }

    @Override
    public String buildRequest(int funcno) {
        return null;
    }

    @Override
    public void onResult(int token, RecordSet[] recordSets) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    View.OnClickListener clickListener = new RiskDisclosureClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.a_eno_fragment_seting_mztk, container, false);

        WebView webView1 = (WebView) rootView.findViewById(R.id.webView1);
        webView1.getSettings().setDefaultTextEncodingName("utf-8");
        webView1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView1.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        hideZoomControls(webView1);
        // The base URL and history URL are both null; the MIME type and encoding match the UTF-8
        // default set above, so the Chinese text is decoded as UTF-8.
        webView1.loadDataWithBaseURL(null, formatHtml(" \t本着对投资者负责的态度，在此郑重提醒投资者，手机炒股是指用户通过无线互联网络、用手机等无线终端进行行情浏览、自行下达证券交易指令、获取成交结果及其他相关资讯的一种服务方式。投资者在得到服务的同时存在着以下风险：" +
                "\nA、由于无线通讯网、互联网上存在被恶意攻击、感染病毒的可能性，无线通讯网、互联网服务器可能会出现故障及其他不可预测的因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况；行情信息及其他证券信息可能会出现错误或延迟；" +
                "\nB、手机等移动终端内的证券交易、资讯信息及相关信息可能被他人获知、投资者须谨慎保管上网设备和信息；" +
                "\nC、如果投资者由于丢失或泄露交易密码和资金密码，可能导致投资者被仿冒身份从事交易等，由此带来经济损失的风险；" +
                "\nD、投资者的移动通信设备配置、性能或软件系统与所提供的交易系统不匹配，无法下达委托或委托失败；" +
                "\nE、如投资者不具备一定的网上委托、手机等移动终端操作经验，可能因操作不当造成委托失败或委托失误；" +
                "\nF、由其他不可抗拒原因导致投资者未能完成其移动证券委托指令的风险；" +
                "\nG、证券监管机关认定的其它风险；" +
                "\nH、通过手机等移动终端查看行情、资讯及交易等将会产生GPRS流量费、此部分费用由提供网络服务的网络运营商收取,与证券公司无关。" +
                "\n本人已阅读并充分了解上述风险，自愿承担开通此项业务后因上述风险引致的一切后果。"), "text/html", "utf-8", null);


        return rootView;
    }

}
