/*
 * Holds one row of wave settings: for a given stage, map and wave number, which enemy id appears
 * and how many of it. The constructor sets every field and the class offers only getters.
 */
package com.fenbenia.coregame.setting;

public class WaveData {
    protected int stage_;
    protected int map_;
    protected int wave_;
    protected int enemyID_;
    protected int count_;

    public WaveData(int Stage, int Map, int Wave, int EnemyID, int Count) {
        stage_ = Stage;
        map_ = Map;
        wave_ = Wave;
        enemyID_ = EnemyID;
        count_ = Count;
    }

    public int getStage() {
        return stage_;
    }

    public int getMap() {
        return map_;
    }

    public int getWave() {
        return wave_;
    }

    public int getEnemyID() {
        return enemyID_;
    }

    public int getCount() {
        return count_;
    }
}
