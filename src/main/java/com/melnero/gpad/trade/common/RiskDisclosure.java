/*
 * Holds a fixed Chinese-language risk notice for mobile securities trading, and a string table
 * that is replaced only by a table whose first cell has text.
 */
package com.melnero.gpad.trade.common;

public class RiskDisclosure {
    private static String[] tradeCodes = new String[]{"21010", "1205", "1207", "1203", "1005", "1016", "1030"};
    /**
     * Static and public, so all callers share this text and can reassign it.
     */
    public static String riskNotice = "本着对投资者负责的态度,示例金融在此郑重提醒投资者,示例金融手机理财系统是指用户通过无线互联网络,用手机等无线终端进行行情浏览,自行下达证券交易指令,获取成交结果及其他相关资讯的一种服务方式.投资者在得到服务的同时存在以下风险:\n由于无线通信网、互联网上存在恶意攻击、感染病毒的可能性,无线通信网、互联网服务器可能会出现故障及其他不可预测的因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况，行情信息及其他证券信息可能会出现错误或延迟；手机内的证券交易、资讯信息及相关信息可能被他人获知，投资者须谨慎保管手机和信息，如投资者由于丢失或泄露交易密码和资金密码可能导致投资者被仿冒身份从事交易等，由此带来的经济损失的风险；\n投资者的移动通信设备（手机）配置、性能或软件系统与所提供的交易系统不相匹配，无法下达委托或委托失败；\n如投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n由其他不可抗拒原因导致投资者未能完成其移动证券委托指令的风险。\n证券监督管理机关认定的其它风险。\n手机理财仅需要投资者支付移动信号提供商收取的GPRS流量费，（建议客户使用流量包月）软件使用无需再支付使用费。\n本人已经阅读并充分了解上述风险，现申请开通手机理财并自愿承担开通此项业务后因上述风险引致的一切后果。\n";
    private String[][] table;
    public String text = "";
    private String label = "";
    private boolean enabled = true;
    private boolean loaded = false;
    private boolean closed = false;
    private String token = null;
    private String account = null;
    private String status = "1";
    private String mode = "0";
    private TradeHandler handler = null;

    public void setTable(String[][] table) {
        // A null table, an empty one, or one whose first cell is null or empty is ignored and the
        // previous table stays; table[0] must have at least one cell.
        if (table != null && table.length > 0 && table[0][0] != null && !table[0][0].equals("")) {
            this.table = table;
        }

    }

    public String[][] getTable() {
        return this.table;
    }
}
