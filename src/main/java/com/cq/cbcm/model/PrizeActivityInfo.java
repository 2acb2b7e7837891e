/*
 * Holds a contest's detail as plain fields with getters only; three nested classes hold its entry
 * check list, share block and steps. No constructor sets a value, so every reference field stays
 * null and is_submit stays 0 until the object is filled.
 */
package com.cq.cbcm.model;

import java.util.List;

/**
 * Detail of a contest (user/getAdInfo, ad_type 7). carry_status "2" means ended; is_submit 2
 * means the user has already taken part; the rule_* texts are HTML.
 */
public class PrizeActivityInfo
{

    private String act_address;
    private String ad_pic;
    /**
     * This is a string, so test it with "2".equals(carry_status), which also returns false for
     * null.
     */
    private String carry_status;
    private String check_day;
    private CheckListBean check_list;
    private String end_time;
    /**
     * has_num and unit_price are strings, so parse them before any arithmetic.
     */
    private String has_num;
    /**
     * This is an int, unlike the string carry_status, so compare it with 2 rather than "2".
     */
    private int is_submit;
    private String rule_apply;
    private String rule_desc;
    private String rule_request;
    private ShareBean share;
    private String start_time;
    /**
     * Null when not filled, so check it before iterating.
     */
    private List<StepListBean> stepList;
    private String title;
    private String unit_price;

    public PrizeActivityInfo()
    {
    }

    public String getAct_address()
    {
        return act_address;
    }

    public String getAd_pic()
    {
        return ad_pic;
    }

    public String getCarry_status()
    {
        return carry_status;
    }

    public String getCheck_day()
    {
        return check_day;
    }

    /**
     * Null when not filled, so callers must check it before reading any flag.
     */
    public CheckListBean getCheck_list()
    {
        return check_list;
    }

    public String getEnd_time()
    {
        return end_time;
    }

    public String getHas_num()
    {
        return has_num;
    }

    public int getIs_submit()
    {
        return is_submit;
    }

    public String getRule_apply()
    {
        return rule_apply;
    }

    public String getRule_desc()
    {
        return rule_desc;
    }

    public String getRule_request()
    {
        return rule_request;
    }

    /**
     * Null until filled, like every nested block here.
     */
    public ShareBean getShare()
    {
        return share;
    }

    public String getStart_time()
    {
        return start_time;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public List<StepListBean> getStepList()
    {
        return stepList;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUnit_price()
    {
        return unit_price;
    }

    /**
     * Fields a contest entry must carry: "1" means required.
     */
    public static class CheckListBean
    {

        /**
         * Each flag is a string compared against "1"; null or any other value does not match.
         */
        private String check_mobile;
        private String check_realname;
        private String check_user_acount;
        /**
         * Null when not filled; otherwise it holds one entry per extra field to ask for.
         */
        private List<OthercheckBean> othercheck;

        /**
         * Leaves all four fields null.
         */
        public CheckListBean()
        {
        }

        public String getCheck_mobile()
        {
            return check_mobile;
        }

        public String getCheck_realname()
        {
            return check_realname;
        }

        public String getCheck_user_acount()
        {
            return check_user_acount;
        }

        public List<OthercheckBean> getOthercheck()
        {
            return othercheck;
        }

        /**
         * A further field the user must fill in; value is its label.
         */
        public static class OthercheckBean
        {

            private String value;

            public OthercheckBean()
            {
            }

            public String getValue()
            {
                return value;
            }
        }
    }

    /**
     * Share block of a contest.
     */
    public static class ShareBean
    {

        private String description;
        private String pic;
        /**
         * Unlike TaskDetail.Share, this block carries no android_more.
         */
        private String share_type;
        private String title;
        private String url;

        public ShareBean()
        {
        }

        public String getDescription()
        {
            return description;
        }

        public String getPic()
        {
            return pic;
        }

        public String getShare_type()
        {
            return share_type;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUrl()
        {
            return url;
        }
    }

    /**
     * One step of a contest: content is HTML; footer_btn "1" opens the link, "2" uploads pictures.
     */
    public static class StepListBean
    {

        private String content;
        /**
         * This is a string, so compare it with "1" or "2" as text; null and any other value match
         * neither.
         */
        private String footer_btn;

        public StepListBean()
        {
        }

        public String getContent()
        {
            return content;
        }

        public String getFooter_btn()
        {
            return footer_btn;
        }
    }
}
