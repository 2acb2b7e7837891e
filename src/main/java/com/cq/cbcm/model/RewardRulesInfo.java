package com.cq.cbcm.model;

/**
 * Invite reward rules (user/InviteAwardRule); content is HTML.
 */
public class RewardRulesInfo
{

    /**
     * Raw HTML, so a plain text view would show the tags.
     */
    private String content;

    public RewardRulesInfo()
    {
    }

    public String getContent()
    {
        return content;
    }
}
