/*
 * Central list of the web page addresses the app opens, each constant holding one full URL.
 * getUrl() returns the URL unchanged, and getUrl(boolean) can swap the production host and port
 * for a debug server.
 */
package com.garnovex.southcloud.web;

/**
 * 记录项目内使用的 H5 页面的链接
 */
public enum H5PAGE {

    // 在线客服
    CUSTOMER_SERVICES("https://webchat.7moor.com/wapchat.html?accessId=YOUR_7MOOR_ACCESS_ID&fromUrl=http://vendor.example/&urlTitle=%E6%99%BA%E4%BA%AB%E7%89%88%E5%B7%A5%E7%A8%8B%E4%B9%8B%E6%98%9F&language=ZHCN&otherParams={%22peerId%22:%22YOUR_PEER_ID%22}&wechatOrAppImplant=true"),

    // 发现
    MAIN_FIND("http://cloud.vendor.example:15049/#/pages/mall/index"),
    // 分享
    MAIN_SHARE("http://cloud.vendor.example:15049/#/pages/share/index"),

    // 知识课堂
    KNOWLEDGE_CLASSROOM("http://cloud.vendor.example:15049/#/pages/avoidLogin/knowledgeClassroom?status=0"),

    // 技术视频
    TECH_VIDEO("https://www.vendor.example/onlineteach"),

    // 用户反馈
    FEEDBACK("http://cloud.vendor.example:15049/#/pages/mine/customerComplaint/feedback"),

    // 地址管理
    ADDRESS_MANAGE("http://cloud.vendor.example:15049/#/pages/mine/address/addressManage"),

    // 购物车
    SHOP_CAR("http://cloud.vendor.example:15049/#/pages/mine/shopCart/cartList?newpage=1"),

    // 订单管理
    ORDER_MANAGE("http://cloud.vendor.example:15049/#/pages/mine/goods/orders"),

    // 发票管理
    INVOICE_MANAGE("http://cloud.vendor.example:15049/#/pages/mine/Invoice/ordersInvoice"),

    //　消息通知
    MINE_MESSAGE("http://cloud.vendor.example:15049/#/pages/mine/message/myMessage"),

    //　工单管理
    WORK_ORDER("http://cloud.vendor.example:15049/#/pages/mine/customerComplaint/index"),

    //　订阅管理
    MINE_SUBSCRIBE("http://cloud.vendor.example:15049/#/pages/mine/subscribe/mySubscribe"),

    //　收货地址
    MINE_ADDRESS_MANAGE("http://cloud.vendor.example:15049/#/pages/mine/address/addressManage"),

    //　一键防伪
    MINE_ANTI_COUNTERFEITING("http://cloud.vendor.example:15049/#/pages/avoidLogin/check"),

    //　门店查询
    MINE_STORE_QUERY("http://cloud.vendor.example:15049/#/pages/avoidLogin/stationQuery"),

    //会员中心
    MEMBER_CENTER("http://cloud.vendor.example:15049/#/pages/member/membercenter"),
    /**
     * The _DEBUG constants already point at the debug server, so getUrl(true) returns them
     * unchanged because the replaced host text does not occur in them.
     */
    MEMBER_CENTER_DEBUG("http://172.16.52.73:8081/#/pages/member/memberCenter"),

    //　企业用户信息
    ENTER_PRISE_LIST("http://cloud.vendor.example:15049/#/pages/mine/enterprise/enterpriseList"),
    ENTER_PRISE_LIST_DEBUG("http://172.16.52.73:8081/#/pages/mine/enterprise/enterpriseList"),

    //　历史开票记录
    INVOICE_MANAGE_HISTORY("http://cloud.vendor.example:15049/#/pages/mine/Invoice/ordersInvoiceHistory");
    H5PAGE(String url) {
        this.url = url;
    }

    /**
     * Set once by the constructor; no method changes it.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * With isDebug true, every occurrence of the production host and port is replaced by the debug
     * host and port, and the path after the # stays the same. URLs on other hosts, such as
     * TECH_VIDEO and CUSTOMER_SERVICES, come back unchanged.
     */
    public String getUrl(boolean isDebug) {
        if (isDebug) {
            return this.url.replace("cloud.vendor.example:15049", "172.16.52.73:8081");
        } else {
            return this.url;
        }
    }
}
