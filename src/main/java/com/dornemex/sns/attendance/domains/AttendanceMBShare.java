/*
 * Serializable holder of six independent strings, with a getter and setter for each. Four of the
 * names end in MBShare and two end in Tip, and AttendanceSet embeds one as attendanceMBShare.
 */
package com.dornemex.sns.attendance.domains;

import java.io.Serializable;

public class AttendanceMBShare implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every field starts as null and no setter checks its argument, so readers must handle unset
     * values.
     */
    private String normalMBShare;
    private String rankingMBShare;
    private String startWorkMBShare;
    private String nightMBShare;
    /**
     * The two tip strings are stored next to the share strings, with no relation enforced between
     * them.
     */
    private String rankingTip;
    private String nightTip;

    public String getNormalMBShare() {
        return normalMBShare;
    }

    public void setNormalMBShare(String normalMBShare) {
        this.normalMBShare = normalMBShare;
    }

    public String getRankingMBShare() {
        return rankingMBShare;
    }

    public void setRankingMBShare(String rankingMBShare) {
        this.rankingMBShare = rankingMBShare;
    }

    public String getStartWorkMBShare() {
        return startWorkMBShare;
    }

    public void setStartWorkMBShare(String startWorkMBShare) {
        this.startWorkMBShare = startWorkMBShare;
    }

    public String getNightMBShare() {
        return nightMBShare;
    }

    public void setNightMBShare(String nightMBShare) {
        this.nightMBShare = nightMBShare;
    }

    public String getRankingTip() {
        return rankingTip;
    }

    public void setRankingTip(String rankingTip) {
        this.rankingTip = rankingTip;
    }

    public String getNightTip() {
        return nightTip;
    }

    public void setNightTip(String nightTip) {
        this.nightTip = nightTip;
    }
}
