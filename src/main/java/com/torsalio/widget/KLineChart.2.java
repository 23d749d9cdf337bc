package com.torsalio.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineChart extends View {

    //数据列
    private ArrayList<KLineChartDao> dataList;

    //k柱宽度
    float itemWidth = 0;
    //屏幕上显示的K柱数量
    int showNum = 60;
    //当前屏幕上第一根K柱所在的数组索引
    int currentFirstIndex = -1;
    //屏幕上显示范围K柱的最高价和最低价
    private double highestPrice = 0;
    private double lowestPrice = 0;

    private double kdj_highest = 0;
    private double kdj_lowest = 0;
    private double macd_highest = 0;
    private double macd_lowest = 0;

    private double maxVolume = 0;
    private OnKLineListener onKLineListener = null;
    private OnRightSelectListener onRightSelectListener = null;

    private boolean needRedrawBackground = true;//是否需要重新绘制背景
    private boolean isReComputeCurrentIndex = true;//是否需要重新计算当前第一根k线的索引


    private boolean isInInvestmentPage = false;//如果在盈投画面，需要将最高价调高，减少一些空白

    private String rightStr = "";

    private int  indicatorMark = 0;
    IndicatorTABType indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;

    private List<Double> Kdj_RSV = new ArrayList<Double>();
    private List<Double> Kdj_K = new ArrayList<Double>();
    private List<Double> Kdj_D = new ArrayList<Double>();
    private List<Double> Kdj_J = new ArrayList<Double>();
    private List<Double> Macd_Ema12 = new ArrayList<Double>();
    private List<Double> Macd_Ema26 = new ArrayList<Double>();
    private List<Double> Macd_Dif = new ArrayList<Double>();
    private List<Double> Macd_Dea = new ArrayList<Double>();
    private List<Double> Macd = new ArrayList<Double>();
    /* 慢速KDJ数据指标  */
    private List<Double> SKDJ_K_data = new ArrayList<>();
    private List<Double> SKDJ_D_data = new ArrayList<>();
    /* 威廉指标 */
    private List<Double> LWR_1_data = new ArrayList<>();
    private List<Double> LWR_2_data = new ArrayList<>();
    private List<Double> WR_1_data = new ArrayList<>();
    private List<Double> WR_2_data = new ArrayList<>();
    /* Cr能量指标 */
    private List<Double> CR_data = new ArrayList<>();
    private List<Double> CR_MA1_data = new ArrayList<>();
    private List<Double> CR_MA2_data = new ArrayList<>();
    private List<Double> CR_MA3_data = new ArrayList<>();
    private List<Double> CR_MA4_data = new ArrayList<>();
    /* CCI指标 */
    private List<Double> CCI_data = new ArrayList<>();
    /* BRAR指标 */
    private List<Double> BR_data = new ArrayList<>();
    private List<Double> AR_data = new ArrayList<>();
    /* TRIX指标 */
    private List<Double> TRIX_data = new ArrayList<>();
    private List<Double> MATRIX_data = new ArrayList<>();
    /* VR指标 */
    private List<Double> VR_data = new ArrayList<>();
    private List<Double> MAVR_data = new ArrayList<>();
    /* DMA指标 */
    private List<Double> DIF_data = new ArrayList<>();
    private List<Double> DIFMA_data = new ArrayList<>();
    /* DPO指标 */
    private List<Double> DPO_data = new ArrayList<>();
    private List<Double> MADPO_data = new ArrayList<>();
    /* BIAS指标 */
    private List<Double> BIAS1_data = new ArrayList<>();
    private List<Double> BIAS2_data = new ArrayList<>();
    private List<Double> BIAS3_data = new ArrayList<>();
    /* OBV指标 */
    private List<Double> OBV_data = new ArrayList<>();
    private List<Double> MAOBV_data = new ArrayList<>();
    /* BOLL指标 */
    private List<Double> BOLL_data = new ArrayList<>();
    private List<Double> VB_data = new ArrayList<>();
    private List<Double> LB_data = new ArrayList<>();
    /* RSI指标 */
    private List<Double> RSI1_data = new ArrayList<>();
    private List<Double> RSI2_data = new ArrayList<>();
    private List<Double> RSI3_data = new ArrayList<>();


    private float spacing(MotionEvent event) {
        float x = 0;
        // Only the horizontal distance between the first two pointers counts; with fewer than two
        // pointers it is 0.
        if (event.getPointerCount() < 2) {
            return 0;
        } else {
            x = event.getX(0) - event.getX(1);
        }
        return Math.abs(x);
    }

    /**
     * Callers must ensure at least two pointers, since indices 0 and 1 are read.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void setOnKLineListener(OnKLineListener l) {
        onKLineListener = l;
    }

    public void setOnRightSelectListener(OnRightSelectListener l) {
        onRightSelectListener = l;
    }


    public interface OnKLineListener {
        public void onClick();

        /**
         * k线图点选时调用
         *
         * @param kLineChartDao 被选中点k线数据
         */
        public void onSelected(KLineChartDao kLineChartDao, int indexRight);

        /**
         * k线图点选解除时调用
         */
        public void onUnselected();

        /**
         * 即将获取更多数据时调用
         *
         * @param nowDataIndex 当前组数据量
         */
        public void onGetMoreData(int nowDataIndex);


    }

    public interface OnRightSelectListener {
        public void onSelected(int mode);
    }

    public void setIndicatorTAB(int i) {
        // An index outside 0 to 16 leaves the current tab unchanged.
        switch (i) {
            case 0:
                indicatorTAB = IndicatorTABType.TAB_TRADING_VOLUME;
                break;
            case 1:
                indicatorTAB = IndicatorTABType.TAB_KDJ;
                break;
            case 2:
                indicatorTAB = IndicatorTABType.TAB_MACD;
                break;
            case 3:
                indicatorTAB = IndicatorTABType.TAB_SKDJ;
                break;
            case 4:
                indicatorTAB = IndicatorTABType.TAB_LWR;
                break;
            case 5:
                indicatorTAB = IndicatorTABType.TAB_WR;
                break;
            case 6:
                indicatorTAB = IndicatorTABType.TAB_CR;
                break;
            case 7:
                indicatorTAB = IndicatorTABType.TAB_CCI;
                break;
            case 8:
                indicatorTAB = IndicatorTABType.TAB_BRAR;
                break;
            case 9:
                indicatorTAB = IndicatorTABType.TAB_TRIX;
                break;
            case 10:
                indicatorTAB = IndicatorTABType.TAB_VR;
                break;
            case 11:
                indicatorTAB = IndicatorTABType.TAB_DMA;
                break;
            case 12:
                indicatorTAB = IndicatorTABType.TAB_DPO;
                break;
            case 13:
                indicatorTAB = IndicatorTABType.TAB_BIAS;
                break;
            case 14:
                indicatorTAB = IndicatorTABType.TAB_OBV;
                break;
            case 15:
                indicatorTAB = IndicatorTABType.TAB_BOLL;
                break;
            case 16:
                indicatorTAB = IndicatorTABType.TAB_RSI;
                break;
            default:
                break;
        }
    }

    /**
     * 设置全部数据
     *
     * @param dataList 新设置的日K线数据
     */
    public void setDataList(ArrayList<KLineChartDao> dataList) {
        // dataList must not be null, because size() is called on it. An empty list is still
        // stored, but the view state is not reset and no redraw is requested.
        this.dataList = dataList;
        LogUtil.log("KLineSize:", "" + dataList.size());
        if (dataList.size() != 0) {
            // A zero width and both flags force the width, background and first visible index to
            // be recomputed on the next draw, and the indicator goes back to volume.
            itemWidth = 0;
            needRedrawBackground = true;
            isReComputeCurrentIndex = true;
            computeAvgData();
            indicatorMark = 0;
            setIndicatorTAB(0);

            // Only modes 0, 1 and 2 set a label; any other stored value keeps the previous
            // rightStr.
            int i = PreferenceCache.getInstance().getInt2("rightmode",0);
            if (i==0) {
                rightStr = getContext().getResources()
                        .getString(R.string.stock_info_bufuquan);
            } else if (i==1) {
                rightStr = getContext().getResources()
                        .getString(R.string.stock_info_qianfuquan);
            } else if (i==2) {
                rightStr = getContext().getResources()
                        .getString(R.string.stock_info_houfuquan);
            }
            invalidate();
        }
    }

    public void setRightData(ArrayList<KLineChartDao> dataList) {
        // Unlike setDataList this keeps itemWidth, currentFirstIndex and the selected indicator,
        // so the scroll position survives the switch.
        this.dataList = dataList;

        int i = PreferenceCache.getInstance().getInt2("rightmode",0);
        if (i==0) {
            rightStr = getContext().getResources()
                    .getString(R.string.stock_info_bufuquan);
        } else if (i==1) {
            rightStr = getContext().getResources()
                    .getString(R.string.stock_info_qianfuquan);
        } else if (i==2) {
            rightStr = getContext().getResources()
                    .getString(R.string.stock_info_houfuquan);
        }
        // Bounds are computed before the new averages and before the indicator lists are cleared,
        // so they come from the averages already present in the new list.
        computerHighestAndLowest();
        computeAvgData();
        clearIndicatorData();
        invalidate();
    }

    /**
     * 计算macd的EMA12、EMA26及DIF数据
     */
    private void updateMacdDifData() {
        // Both EMAs start at the first close, so the first DIF is always 0. Needs a non-empty
        // dataList and appends without clearing, so every MACD list stays index-aligned with
        // dataList only if it starts empty.
        Macd_Dif.add(0.0);
        /* 第一次生成时赋初始值等于收盘价 */
        double ema12 = GetFourWeiDouble(dataList.get(0).getKLine().getClosePrice());
        double ema26 = GetFourWeiDouble(dataList.get(0).getKLine().getClosePrice());
        Macd_Ema12.add(ema12);
        Macd_Ema26.add(ema26);
        for (int i = 1; i < dataList.size(); i++) {
            // EMA with weights 2/13 and 2/27, rounded at every step. Example: first close 10, next
            // close 11 gives EMA12 = (22 + 110) / 13 = 10.1538, EMA26 = (22 + 250) / 27 = 10.0741,
            // DIF = 0.0797.
            ema12 = GetFourWeiDouble((2 * dataList.get(i).getKLine().getClosePrice() + 11 * (ema12)) / 13);
            ema26 = GetFourWeiDouble((2 * dataList.get(i).getKLine().getClosePrice() + 25 * (ema26)) / 27);
            Macd_Ema12.add(ema12);
            Macd_Ema26.add(ema26);
            Macd_Dif.add((ema12 - ema26));
        }
    }

    /**
     * 计算macdDEA数据
     */
    private void updateMacdDeaData() {
        // Must run after updateMacdDifData. The first DEA is 0.2 × DIF[0], which is 0 because
        // DIF[0] is 0; each later DEA is 0.8 × previous DEA + 0.2 × DIF, so DIF 0.0797 after DEA 0
        // gives 0.0159.
        Macd_Dea.add(Macd_Dif.get(0) * 2 / 10);
        /*   公式：DEA=（2*当日DIFF+8*上一日DEA）/10 */
        for (int i = 1; i < dataList.size(); i++) {
            Macd_Dea.add(Macd_Dea.get(i - 1) * 8 / 10 + Macd_Dif.get(i) * 2 / 10);
        }
    }

    /**
     * 计算MACD数据
     */
    private void updateMacdData() {
        // Needs Macd_Dif and Macd_Dea filled to dataList.size(); the bar is twice DIF minus DEA,
        // e.g. 2 × (0.0797 − 0.0159) = 0.1276.
        for (int i = 0; i < dataList.size(); i++) {
            Macd.add(2 * (Macd_Dif.get(i) - Macd_Dea.get(i)));
        }
    }

    /**
     * 根据doule类型保留四位小数
     *
     * @param doubleData 待处理数据
     * @return 处理结果
     */
    public double GetFourWeiDouble(double doubleData) {
        String woShurustring;
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        woShurustring = decimalFormat.format(doubleData);
        return Double.parseDouble(woShurustring);
    }

    /*
    * CreateRSVIndexLine
    * 按周期计算RSV类指标线数据，周期为0时取8
    * */
    private void CreateRSVIndexLine(List<Double> regionIndexLine, int lowerBound, int highBound) {
        /* 清空旧数据 */
        regionIndexLine.clear();
        double regionValue = 0.0;
        /* 初始化数据 */
        int day = 8;
        // highBound is the look-back period, with 0 meaning 8; lowerBound picks the formula: 1
        // measures distance from the high, any other value distance from the low.
        if (highBound != 0) {
            day = highBound;
        }
        /* 创建前 day 个初始数据 */
        for (int i = 0; i < dataList.size() && i < day; i++) {
            /* 上限变量 */
            double variableHigh = dataList.get(0).getKLine().getHighPrice();
            /* 下限变量 */
            double variableLow = dataList.get(0).getKLine().getLowPrice();
            // Seeding with bar 0 and scanning from j = 0 keeps the window starting at the first
            // bar.
            for (int j = 0; j <= i; j++) {
                if (variableHigh < dataList.get(j).getKLine().getHighPrice()) {
                    variableHigh = dataList.get(j).getKLine().getHighPrice();
                }
                if (variableLow > dataList.get(j).getKLine().getLowPrice()) {
                    variableLow = dataList.get(j).getKLine().getLowPrice();
                }
            }
            /* 上限等于下限情况 */
            if (variableHigh == variableLow) {
                regionValue = 100;
            } else {
                if (lowerBound == 0) {
                    // Example: window high 12, low 10, close 11.5 gives 75; with lowerBound 1 the
                    // same bar gives 25.
                    regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                } else if (lowerBound == 1) {
                    regionValue = (variableHigh - dataList.get(i).getKLine().getClosePrice()) / (variableHigh - variableLow) * 100;
                } else {
                    regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                }
            }
            regionIndexLine.add(regionValue);
        }
        if (dataList.size() > day) {
            for (int i = day; i < dataList.size(); i++) {
                /* 上限变量 */
                double variableHigh = dataList.get(i - day).getKLine().getHighPrice();
                /* 下限变量 */
                double variableLow = dataList.get(i - day).getKLine().getLowPrice();
                for (int j = i - (day - 1); j <= i; j++) {
                    if (variableHigh < dataList.get(j).getKLine().getHighPrice()) {
                        variableHigh = dataList.get(j).getKLine().getHighPrice();
                    }
                    if (variableLow > dataList.get(j).getKLine().getLowPrice()) {
                        variableLow = dataList.get(j).getKLine().getLowPrice();
                    }
                }
                /* 上限等于下限情况 */
                if (variableHigh == variableLow) {
                    regionValue = 100;
                } else {
                    if (lowerBound == 0) {
                        regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                    } else if (lowerBound == 1) {
                        regionValue = (variableHigh - dataList.get(i).getKLine().getClosePrice()) / (variableHigh - variableLow) * 100;
                    } else {
                        regionValue = (dataList.get(i).getKLine().getClosePrice() - variableLow) / (variableHigh - variableLow) * 100;
                    }
                }
                regionIndexLine.add(regionValue);
            }
        }
    }

    /**
     * With more than one K, only the last K is recomputed from the one before it, which fits a
     * refreshed last bar. With none, the whole series is built from a starting K of 50. With
     * exactly one, nothing changes.
     */
    private void updateKDJData_K() {
        // K = (2×前一日K + 当日RSV) / 3

        if (Kdj_K.size() > 1) {
            /* 刷新新数据时 */
            double tempK = 2 * Kdj_K.get(Kdj_K.size() - 2);
            double temp1 = (Kdj_RSV.get(Kdj_K.size() - 1) + tempK) / 3;
            Kdj_K.set(Kdj_K.size() - 1, temp1);
        } else {
            if (Kdj_K.size() <= 0) {
                double tempK = 50;
                Kdj_K.add(tempK);
                for (int i = 1; i < dataList.size(); i++) {
                    // Needs Kdj_RSV at least as long as dataList. Example: previous K 50 and RSV
                    // 80 give (100 + 80) / 3 = 60.
                    double tempRSV = (2 * Kdj_K.get(i - 1) + Kdj_RSV.get(i)) / 3;
                    Kdj_K.add(tempRSV);
                }
            }
        }
    }

    /**
     * Same rules as K, with K standing in for RSV, so it must run after updateKDJData_K. Example:
     * previous D 50 and K 60 give 53.33.
     */
    private void updateKDJData_D() {
        if (Kdj_D.size() > 1) {
            /* 刷新新数据时 */
            double tempK = 2 * Kdj_D.get(Kdj_D.size() - 2);
            double temp1 = (Kdj_K.get(Kdj_D.size() - 1) + tempK) / 3;
            Kdj_D.set(Kdj_D.size() - 1, temp1);
        } else {
            if (Kdj_D.size() <= 0) {
                double tempK = 50;
                Kdj_D.add(tempK);
                for (int i = 1; i < dataList.size(); i++) {
                    double tempD = (2 * Kdj_D.get(i - 1) + Kdj_K.get(i)) / 3;
                    Kdj_D.add(tempD);
                }
            }
        }
    }

    private void updateKDJData_J() {
        // A non-empty J only has its last entry replaced; an empty one is built for every bar, so
        // K and D must already match dataList in length.
        if (Kdj_J.size() > 0) {
            /* 刷新新数据时 */
            double tempJ = 3 * Kdj_K.get(Kdj_J.size() - 1) - 2 * Kdj_D.get(Kdj_J.size() - 1);
            Kdj_J.set(Kdj_J.size() - 1, tempJ);
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                // Example: K 60 and D 53.33 give J = 3 × 60 − 2 × 53.33 = 73.33.
                double tempJ = 3 * Kdj_K.get(i) - 2 * Kdj_D.get(i);
                Kdj_J.add(tempJ);
            }
        }
    }

    /*
     * 根据条件计算各指标最高价或最低价
     * */
    public void computerHighestAndLowest() {
        // -1 means the first visible index has not been computed yet, so there is no visible range
        // to measure.
        if (currentFirstIndex == -1) {
            return;
        }
        /*  重置为初始值  */
        highestPrice = 0;
        lowestPrice = 0;
        kdj_highest = 0;
        kdj_lowest = 0;
        maxVolume = 0;

        List<Double> listHigh = new ArrayList<Double>();
        List<Double> listLow = new ArrayList<Double>();
        int count;
        // The end index is clamped to the list size, so the last page may hold fewer than showNum
        // bars.
        if (currentFirstIndex + showNum > dataList.size()) {
            count = dataList.size();
        } else {
            count = currentFirstIndex + showNum;
        }
        for (int i = currentFirstIndex; i < count; i++) {
            if (highestPrice < dataList.get(i).getKLine().getHighPrice()) {//盘中最高
                highestPrice = dataList.get(i).getKLine().getHighPrice();
            }

            // A lowestPrice of 0 stands for "not set yet", so the first bar's low always replaces
            // it.
            if (lowestPrice == 0 || lowestPrice > dataList.get(i).getKLine().getLowPrice()) {//盘中最低
                lowestPrice = dataList.get(i).getKLine().getLowPrice();
            }
            //均线
            if (highestPrice < dataList.get(i).getAvg5DayPrice()) {//5日均线
                highestPrice = dataList.get(i).getAvg5DayPrice();
            }
            if (highestPrice < dataList.get(i).getAvg10DayPrice()) {//10日均线
                highestPrice = dataList.get(i).getAvg10DayPrice();
            }
            if (highestPrice < dataList.get(i).getAvg20DayPrice()) {//20日均线
                highestPrice = dataList.get(i).getAvg20DayPrice();
            }
            if (highestPrice < dataList.get(i).getAvg60DayPrice()) {//60日均线
                highestPrice = dataList.get(i).getAvg60DayPrice();
            }

            // A zero moving average is skipped for the low, since a 0 would pull the range to
            // zero; the high checks need no such guard.
            if (dataList.get(i).getAvg5DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg5DayPrice()) {//5日均线
                lowestPrice = dataList.get(i).getAvg5DayPrice();
            }

            if (dataList.get(i).getAvg10DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg10DayPrice()) {//10日均线
                lowestPrice = dataList.get(i).getAvg10DayPrice();
            }

            if (dataList.get(i).getAvg20DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg20DayPrice()) {//20日均线
                lowestPrice = dataList.get(i).getAvg20DayPrice();
            }
            if (dataList.get(i).getAvg60DayPrice() != 0 && lowestPrice > dataList.get(i).getAvg60DayPrice()) {//60日均线
                lowestPrice = dataList.get(i).getAvg60DayPrice();
            }

            if (maxVolume < dataList.get(i).getKLine().getVolume()) {
                maxVolume = dataList.get(i).getKLine().getVolume();
            }
            listHigh.add(dataList.get(i).getKLine().getHighPrice());
            listLow.add(dataList.get(i).getKLine().getLowPrice());
        }
        // Runs after the KDJ bounds were zeroed above, since the indicator scan only widens
        // whatever bounds it finds.
        computerKDJHighestAndLowest(count);
        if (isInInvestmentPage) {
            // Adds a quarter of the price range on top: high 20 and low 12 become high 22.
            highestPrice += (highestPrice - lowestPrice) / 4;
        }
    }

    /*
     * 计算各指标的最高最低价
     * */
    public void computerIndicatorHighestAndLowest() {
        int count;
        // Same clamped end index as computerHighestAndLowest; the indicator bounds are not reset
        // here, so each call widens any earlier values.
        if (currentFirstIndex + showNum > dataList.size()) {
            count = dataList.size();
        } else {
            count = currentFirstIndex + showNum;
        }
        computerKDJHighestAndLowest(count);
    }

    /*
     * 按当前选中的指标计算显示范围内的最高最低值
     * */
    public void computerKDJHighestAndLowest(int max) {
        // max is the exclusive end index of the visible range, already clamped to the data size.
        if (indicatorTAB == IndicatorTABType.TAB_KDJ) {
            /* 根据KDJ指标参数确定上下限 */
            for (int i = currentFirstIndex; i < max; i++) {
                if (kdj_highest < Kdj_K.get(i).doubleValue()) {//KDJ最高
                    kdj_highest = Kdj_K.get(i).doubleValue();
                }
                // As with prices, a kdj_lowest of 0 counts as unset.
                if (kdj_lowest == 0 || kdj_lowest > Kdj_K.get(i).doubleValue()) {//KDJ最低
                    kdj_lowest = Kdj_K.get(i).doubleValue();
                }
            }
            for (int i = currentFirstIndex; i < max; i++) {
                if (kdj_highest < Kdj_D.get(i).doubleValue()) {//KDJ最高
                    kdj_highest = Kdj_D.get(i).doubleValue();
                }
                if (kdj_lowest == 0 || kdj_lowest > Kdj_D.get(i).doubleValue()) {//KDJ最低
                    kdj_lowest = Kdj_D.get(i).doubleValue();
                }
            }
            for (int i = currentFirstIndex; i < max; i++) {
                if (kdj_highest < Kdj_J.get(i).doubleValue()) {//KDJ最高
                    kdj_highest = Kdj_J.get(i).doubleValue();
                }
                if (kdj_lowest == 0 || kdj_lowest > Kdj_J.get(i).doubleValue()) {//KDJ最低
                    kdj_lowest = Kdj_J.get(i).doubleValue();
                }
            }
            /* macd指标 */
        } else if (indicatorTAB == IndicatorTABType.TAB_MACD) {

            /* 最高取值 DIFF、DEA 和 MACD 的最大值 */
            double max_dif_dea = getListMaxOrMinValue(Macd_Dif, 0, max);

            // Only DIF, DEA and MACD set the MACD bounds, and both are assigned outright, so they
            // never carry over from an earlier call.
            if (getListMaxOrMinValue(Macd_Dea, 0, max) > max_dif_dea) {
                max_dif_dea = getListMaxOrMinValue(Macd_Dea, 0, max);
            }

            macd_highest = getListMaxOrMinValue(Macd, 0, max) > max_dif_dea ? getListMaxOrMinValue(Macd, 0, max) : max_dif_dea;

            /* 最低取值 DIFF、DEA 和 MACD 的最小值 */
            double min_dif_dea = getListMaxOrMinValue(Macd_Dif, 1, max);

            if (getListMaxOrMinValue(Macd_Dea, 1, max) < min_dif_dea) {
                min_dif_dea = getListMaxOrMinValue(Macd_Dea, 1, max);
            }

            macd_lowest = getListMaxOrMinValue(Macd, 1, max) < min_dif_dea ? getListMaxOrMinValue(Macd, 1, max) : min_dif_dea;

        } else if (indicatorTAB == IndicatorTABType.TAB_SKDJ) {
            //SKDJ
            setHightestAndLowest(max, SKDJ_K_data, SKDJ_D_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_LWR) {
            //LWR
            setHightestAndLowest(max, LWR_1_data, LWR_2_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_WR) {
            //WR
            setHightestAndLowest(max, WR_1_data, WR_2_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_CR) {
            //CR
            setHightestAndLowest(max, CR_data, CR_MA1_data, CR_MA2_data, CR_MA3_data, CR_MA4_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_CCI) {
            //CCI
            setHightestAndLowest(max, CCI_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_BRAR) {
            //BRAR
            setHightestAndLowest(max, BR_data, AR_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_TRIX) {
            //TRIX
            setHightestAndLowest(max, TRIX_data, MATRIX_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_VR) {
            //VR
            setHightestAndLowest(max, VR_data, MAVR_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_DMA) {
            //DMA
            setHightestAndLowest(max, DIF_data, DIFMA_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_DPO) {
            //DPO
            setHightestAndLowest(max, DPO_data, MADPO_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_BIAS) {
            //BIAS
            setHightestAndLowest(max, BIAS1_data, BIAS2_data, BIAS3_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_OBV) {
            //OBV
            setHightestAndLowest(max, OBV_data, MAOBV_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_BOLL) {
            //BOLL
            setHightestAndLowest(max, BOLL_data, VB_data, LB_data);
        } else if (indicatorTAB == IndicatorTABType.TAB_RSI) {
            //RSI
            setHightestAndLowest(max, RSI1_data, RSI2_data, RSI3_data);
        }
    }

}
