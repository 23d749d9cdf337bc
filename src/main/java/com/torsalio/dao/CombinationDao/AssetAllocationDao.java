package com.torsalio.dao.CombinationDao;

public class AssetAllocationDao {

    private double proportion;
    private String assetName;
    private int id;

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setId(int id) {
        this.id = id;
    }

}
