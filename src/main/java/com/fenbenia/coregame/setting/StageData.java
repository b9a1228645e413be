/*
 * Holds one stage's settings: map, name, description, money and experience rewards, an endless-map
 * flag, drop list, background and purchase lock id. Stages are linked into a graph through
 * nextStageList_, which addNextStage fills after construction. A loader therefore has to create
 * the StageData objects first and connect them afterwards, and readers then walk the links by
 * index.
 */
package com.fenbenia.coregame.setting;

import java.util.ArrayList;

public class StageData {
    protected int stage_;
    protected int map_;
    protected String name_;
    protected String desc_;
    protected int money_;
    protected int exp_;
    protected boolean isEndlessMap_;
    protected int dropListID_;
    protected String stageBG_;
    protected int inAppPurchaseLockID_;
    /**
     * Holds references to other stage objects. The same stage may be added more than once, and no
     * check stops a stage from linking back to itself.
     */
    protected ArrayList<StageData> nextStageList_;

    public StageData(int Stage, int Map, String Name, String Desc, int Money, int Exp,
                     boolean IsEndlessMap, int DropListID, String StageBG, int InAppPurchaseLockID) {
        stage_ = Stage;
        map_ = Map;
        name_ = Name;
        desc_ = Desc;
        money_ = Money;
        exp_ = Exp;
        isEndlessMap_ = IsEndlessMap;
        dropListID_ = DropListID;
        stageBG_ = StageBG;
        inAppPurchaseLockID_ = InAppPurchaseLockID;
        nextStageList_ = new ArrayList<StageData>();
    }

    public void addNextStage(StageData Stage) {
        nextStageList_.add(Stage);
    }

    public int getStage() {
        return stage_;
    }

    public int getMap() {
        return map_;
    }

    public String getName() {
        return name_;
    }

    public String getDesc() {
        return desc_;
    }

    public int getMoney() {
        return money_;
    }

    public int getExp() {
        return exp_;
    }

    public boolean getIsEndlessMap() {
        return isEndlessMap_;
    }

    public int getDropListID() {
        return dropListID_;
    }

    public String getStageBG() {
        return stageBG_;
    }

    public int getInAppPurchaseLockID() {
        return inAppPurchaseLockID_;
    }

    public int getNextStageListSize() {
        return nextStageList_.size();
    }

    public StageData getNextStage(int Index) {
        return nextStageList_.get(Index);
    }
}
