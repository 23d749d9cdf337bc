package com.torsalio.widget;

import android.view.View;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.navigation.ChangeNotifier;
import com.torsalio.popwindows.PickerPopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.PreferenceCache;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KLineChart extends View {

    private PickerPopup wheelPopForFuquan,wheelPopForIndexLine;
    private ArrayList<KLineChartDao> dataList;// 数据
    private OnRightSelectListener onRightSelectListener = null;
    private ActionType actionType = ActionType.ACTION_NORMAL;
    public enum ActionType{ //行为类型0正常显示，1选中，2左右滑动，3缩放
        ACTION_NORMAL(0),
        ACTION_SELECT(1),
        ACTION_DRAG(2),
        ACTION_ZOOM(3),
        ACTION_PARENT(4); //让父控件处理事件
        final int actionType;
        ActionType(int actionType){
            this.actionType = actionType;
        }
    }

    private String[] indexLineItem;
    private String rightStr = ""; //复权字符串格式
    /**
     * Set to 0, 1 or 2 from the bufuquan, qianfuquan and houfuquan labels, and persisted under
     * "rightmode".
     */
    private int rightMode = 0;  //复权模式
    /**
     * Index into IndicatorTABType declaration order.
     */
    private int indicatorMark = 0; //指标标记

    private List<Double> Kdj_RSV = new ArrayList<>();
    private List<Double> Kdj_K = new ArrayList<>();
    private List<Double> Kdj_D = new ArrayList<>();
    private List<Double> Kdj_J = new ArrayList<>();
    private List<Double> Macd_Ema12 = new ArrayList<>();
    private List<Double> Macd_Ema26 = new ArrayList<>();
    private List<Double> Macd_Dif = new ArrayList<>();
    private List<Double> Macd_Dea = new ArrayList<>();
    private List<Double> Macd = new ArrayList<>();
    private List<Double> SKDJ_K_data = new ArrayList<>();
    private List<Double> SKDJ_D_data = new ArrayList<>();
    private List<Double> LWR_1_data = new ArrayList<>();
    private List<Double> LWR_2_data = new ArrayList<>();
    private List<Double> WR_1_data = new ArrayList<>();
    private List<Double> WR_2_data = new ArrayList<>();
    private List<Double> CR_data = new ArrayList<>();
    private List<Double> CR_MA1_data = new ArrayList<>();
    private List<Double> CR_MA2_data = new ArrayList<>();
    private List<Double> CR_MA3_data = new ArrayList<>();
    private List<Double> CR_MA4_data = new ArrayList<>();
    private List<Double> CCI_data = new ArrayList<>();
    private List<Double> BR_data = new ArrayList<>();
    private List<Double> AR_data = new ArrayList<>();
    private List<Double> TRIX_data = new ArrayList<>();
    private List<Double> MATRIX_data = new ArrayList<>();
    private List<Double> VR_data = new ArrayList<>();
    private List<Double> MAVR_data = new ArrayList<>();
    private List<Double> DIF_data = new ArrayList<>();
    private List<Double> DIFMA_data = new ArrayList<>();
    private List<Double> DPO_data = new ArrayList<>();
    private List<Double> MADPO_data = new ArrayList<>();
    private List<Double> BIAS1_data = new ArrayList<>();
    private List<Double> BIAS2_data = new ArrayList<>();
    private List<Double> BIAS3_data = new ArrayList<>();
    private List<Double> OBV_data = new ArrayList<>();
    private List<Double> MAOBV_data = new ArrayList<>();
    private List<Double> BOLL_data = new ArrayList<>();
    private List<Double> VB_data = new ArrayList<>();
    private List<Double> LB_data = new ArrayList<>();
    private List<Double> RSI1_data = new ArrayList<>();
    private List<Double> RSI2_data = new ArrayList<>();
    private List<Double> RSI3_data = new ArrayList<>();

    /**
     * Mean absolute deviation of each Period-value window ending at index buffer. The first result
     * belongs to index Period, so the list has size-Period entries and is empty when size <=
     * Period. For example, Period 3 with [1,2,3,6] gives one entry: the mean of 2, 3 and 6 is
     * 3.667, the deviations sum to 4.667, and the result is 1.556.
     */
    private List<Double> calculateAVEDEV(List<Double> MA, int Period){
        List<Double> AVEDEV = new ArrayList<>();
        for (int buffer = Period; buffer < MA.size(); buffer++){
            double HD = 0.0; //总和
            for (int i = buffer; i > (buffer-Period); i--){
                HD = HD + MA.get(i);
            }
            double AVER = HD / Period;
            double ADTotal = 0.0;
            for (int i2 = buffer; i2 > (buffer-Period); i2--){
                ADTotal = ADTotal + Math.abs(AVER - MA.get(i2));
            }
            double AVEDEV_Hour = ADTotal / Period;
            AVEDEV.add(AVEDEV_Hour);
        }
        return AVEDEV;
    }

    /**
     * Appends to CR_data and the four CR_MA lists without clearing them, so clearIndicatorData has
     * to run before a recalculation or the lists keep growing. dataList must be non-null. CR_data
     * ends with one entry per bar.
     */
    private void calculateCRdata(){
        for (int b1 = 0;b1<dataList.size();b1++){
            if (b1 == 0){
                CR_data.add(0.0);//计算第一天
            }else {
                // Bars 1 to 25 sum every bar from index 1 to b1, a window that grows until the
                // rolling 26-bar window below takes over.
                if (b1 < 26){
                    double HD = 0.0;
                    double Yd = 0.0;
                    for (int bs = 1; bs < (b1 + 1); bs++){
                        KLineChartDao listData = dataList.get(bs);
                        QuoteSnapshot DayKGet = listData.getKLine();
                        QuoteSnapshot YdayKGet = dataList.get(bs-1).getKLine();
                        // Each bar is measured against the previous bar's mid price. A previous
                        // high of 10 and low of 8 give 9; a high of 11 and low of 8.5 then add 2
                        // to HD and 0.5 to Yd.
                        double YDay_MiddlePrice = (YdayKGet.getHigh() + YdayKGet.getLow()) / 2.0;
                        HD = HD + (Math.max(0.0,(DayKGet.getHigh() - YDay_MiddlePrice)));
                        Yd = Yd + (Math.max(0.0, (YDay_MiddlePrice - DayKGet.getLow())));
                    }
                    double ResultData = 0.0; //结果数据
                    // A zero denominator yields 0 instead of a division.
                    if (Yd == 0){
                        CR_data.add(0.0);
                    }else {
                        ResultData = (HD/Yd) * 100.0;
                        CR_data.add(ResultData);
                    }
                }
            }
        }
        if (dataList.size() > 26){
            for (int b2 = 26;b2<dataList.size(); b2++){
                double HD2 = 0.0;
                double Yd2 = 0.0;
                // Covers exactly 26 bars, b2 down to b2-25, each paired with the bar before it;
                // cx-1 never drops below 0 because b2 starts at 26.
                for (int cx = b2; cx > (b2-26); cx--){
                    KLineChartDao listData2 = dataList.get(cx - 1);
                    QuoteSnapshot YdayKGet2 = listData2.getKLine();
                    double yd3 = (YdayKGet2.getHigh() + YdayKGet2.getLow()) / 2.0;
                    KLineChartDao listData1 = dataList.get(cx);
                    QuoteSnapshot DayKGet = listData1.getKLine();
                    HD2 = HD2 + (Math.max(0.0,(DayKGet.getHigh() - yd3)));
                    Yd2 = Yd2 + (Math.max(0.0, (yd3 - DayKGet.getLow())));
                }
                double ResultDATA2;//结果数据
                if (Yd2 == 0){
                    CR_data.add(0.0);
                }else {
                    ResultDATA2 = (HD2/Yd2) * 100.0;
                    CR_data.add(ResultDATA2);
                }
            }
        }
        CR_MA1_data.addAll(calcuMAdata(CR_data,10));
        CR_MA2_data.addAll(calcuMAdata(CR_data,20));
        CR_MA3_data.addAll(calcuMAdata(CR_data,40));
        CR_MA4_data.addAll(calcuMAdata(CR_data,62));
        // Each average is shifted right by the given count, so these four lists end longer than
        // CR_data by 5, 9, 17 and 25.
        calculateCRMAdata(CR_MA1_data,5);
        calculateCRMAdata(CR_MA2_data,9);
        calculateCRMAdata(CR_MA3_data,17);
        calculateCRMAdata(CR_MA4_data,25);
    }

    //在CR的均线前补位，使其向后平移
    public void calculateCRMAdata(List<Double> CR_MA,int dayNum){
        for (int b = 0; b < dayNum; b++){
            CR_MA.add(b, 0.000001);
        }
    }

    /**
     * The seed is the first price, so an empty list throws. Each step is ((n-1)*prev +
     * 2*price)/(n+1), a weight of 2/(n+1); for example, n 12, prev 10 and price 13 give 136/13 ≈
     * 10.4615.
     */
    private List<Double> calcuEMAdata(List<Double> PriceData,int dayNum){
        List<Double> Ema = new ArrayList<>();
        double EMAhour = GetFourWeiDouble(PriceData.get(0));
        Ema.add(EMAhour);
        for (int bx = 1; bx < PriceData.size(); bx++){
            // The value returned by GetFourWeiDouble feeds the next step, so whatever it does to
            // one value carries into all later ones.
            EMAhour = GetFourWeiDouble(((dayNum - 1) * EMAhour + 2 * PriceData.get(bx)) / (dayNum + 1));
            Ema.add(EMAhour);
        }
        return  Ema;
    }

    /**
     * The seed is 1.0, so PriceData.get(0) is never read. Each step is ((n-1)*prev + price)/n; for
     * example, n 3, prev 1 and price 4 give 2. An empty input still returns one element.
     */
    private List<Double> calcuSMAdata(List<Double> PriceData,int dayNum){
        List<Double> Sma = new ArrayList<>();
        double SMAhour = GetFourWeiDouble(1.0);
        Sma.add(SMAhour);
        for (int bx = 1; bx < PriceData.size(); bx++){
            SMAhour = GetFourWeiDouble(((dayNum - 1) * SMAhour + (1*PriceData.get(bx)))/dayNum);
            Sma.add(SMAhour);
        }
        return  Sma;
    }

    /**
     * Returns a list as long as PriceData. The first min(size, dayNum) entries always end up as
     * 0.000001, and each later entry is the plain mean of the dayNum values ending at that index.
     * For example, dayNum 3 with [3,6,9,12] gives [0.000001, 0.000001, 0.000001, 9].
     */
    private List<Double> calcuMAdata(List<Double> PriceData,int dayNum){
        List<Double> CRMA = new ArrayList<>();
        for (int bx = 0; (bx < PriceData.size())&&(bx < dayNum); bx++){
            double CR_hour = 0.000000;
            for (int bos = 0; bos < bx + 1; bos++) {
                CR_hour = CR_hour + PriceData.get(bos);
            }
            CRMA.add(CR_hour / (bx+1));
        }
        if (PriceData.size() > dayNum){
            for (int b2 = dayNum; b2 < PriceData.size(); b2++){
                double HourCR = 0.000000;
                for (int by = b2 - (dayNum - 1); by <= b2; by++){
                    HourCR = HourCR + PriceData.get(by);
                }
                CRMA.add(HourCR / dayNum);
            }
        }
        // This overwrites the warm-up averages computed above, so callers see 0.000001 instead of
        // a partial-window mean.
        for (int B = 0; (B < PriceData.size())&&(B < dayNum); B++){
            CRMA.set(B,0.000001);
        }
        return  CRMA;
    }

    private void  inintPopData(){
        List<String> listForRight = new ArrayList<>();
        listForRight.add(getContext().getResources().getString(R.string.stock_info_qianfuquan));
        listForRight.add(getContext().getResources().getString(R.string.stock_info_bufuquan));
        listForRight.add(getContext().getResources().getString(R.string.stock_info_houfuquan));
        // The view's context has to be a BaseActivity, otherwise the cast throws
        // ClassCastException.
        wheelPopForFuquan = new PickerPopup((BaseActivity)getContext(), listForRight);
        wheelPopForFuquan.setOnCommitListener(new PickerPopup.OnCommitListener() {
            @Override
            public void comit(String str) {
                // Empty or null picks are ignored. Modes are matched by label text, so the list
                // order above need not follow the 0/1/2 mode numbers.
                if (!"".equals(str) && str != null) {
                    rightStr = str;
                    if(getContext().getResources().getString(R.string.stock_info_bufuquan).equals(str)) {
                        rightMode = 0;
                    }else if(getContext().getResources().getString(R.string.stock_info_qianfuquan).equals(str)){
                        rightMode = 1;
                    }else if(getContext().getResources().getString(R.string.stock_info_houfuquan).equals(str)){
                        rightMode = 2;
                    }
                    // Only a mode that differs from the stored one is saved and announced, the
                    // direct listener before ChangeNotifier. A label matching none of the three
                    // leaves rightMode unchanged.
                    if(PreferenceCache.getInstance().getInt2("rightmode", 0) != rightMode){
                        //保存复权模式
                        PreferenceCache.getInstance().putInt2("rightmode", rightMode);
                        if(onRightSelectListener != null){
                            onRightSelectListener.onSelected(rightMode);
                        }
                        //通知复权模式改变
                        ChangeNotifier.getInstance().notifyChange(rightMode);
                    }
                }
            }
        });

        // Labels follow enum declaration order, so the index chosen in the picker equals the
        // ordinal.
        indexLineItem = new String[IndicatorTABType.values().length];
        IndicatorTABType[] indexTabs = IndicatorTABType.values();
        for(int i = 0; i < IndicatorTABType.values().length; i++ ){
            indexLineItem[i] = indexTabs[i].getItem();
        }
        List<String> listForIndexLine = Arrays.asList(indexLineItem);
        wheelPopForIndexLine = new PickerPopup((BaseActivity)getContext(), listForIndexLine);
        wheelPopForIndexLine.setOnCommitListener(new PickerPopup.OnCommitListener() {
            @Override
            public void comit(String str) {
                // Unknown text is ignored; the labels are distinct, so indexOf finds the only
                // match.
                if(listForIndexLine.contains(str)){
                    indicatorMark = listForIndexLine.indexOf(str);
                    reFreshIndicatorData();

                }
            }
        });

    }

    /**
     * invalidate comes last so the redraw uses what the three calls before it set.
     */
    private void reFreshIndicatorData(){
        calculationIndexLineData(indicatorMark);
        setIndicatorTAB(indicatorMark);
        computerIndicatorHighestAndLowest();
        invalidate();
    }

    /**
     * The calculations append, so every list is emptied before the recalculation for the current
     * indicatorMark.
     */
    private void clearIndicatorData(){
        Kdj_RSV.clear();
        Kdj_K.clear();
        Kdj_D.clear();
        Kdj_J.clear();
        Macd_Ema12.clear();
        Macd_Ema26.clear();
        Macd_Dif.clear();
        Macd_Dea.clear();
        Macd.clear();
        SKDJ_K_data.clear();
        SKDJ_D_data.clear();
        LWR_1_data.clear();
        LWR_2_data.clear();
        WR_1_data.clear();
        WR_2_data.clear();
        CR_data.clear();
        CR_MA1_data.clear();
        CR_MA2_data.clear();
        CR_MA3_data.clear();
        CR_MA4_data.clear();
        CCI_data.clear();
        BR_data.clear();
        AR_data.clear();
        TRIX_data.clear();
        MATRIX_data.clear();
        VR_data.clear();
        MAVR_data.clear();
        DIF_data.clear();
        DIFMA_data.clear();
        DPO_data.clear();
        MADPO_data.clear();
        BIAS1_data.clear();
        BIAS2_data.clear();
        BIAS3_data.clear();
        OBV_data.clear();
        MAOBV_data.clear();
        BOLL_data.clear();
        VB_data.clear();
        LB_data.clear();
        RSI1_data.clear();
        RSI2_data.clear();
        RSI3_data.clear();
        reFreshIndicatorData();
    }

    /**
     * The picker stores the declaration index in indicatorMark, not getMode(); the mode values
     * currently equal that order.
     */
    enum IndicatorTABType{
        TAB_TRADING_VOLUME(0,"成交量"),TAB_KDJ(1,"KDJ"),
        TAB_MACD(2,"MACD"),TAB_SKDJ(3,"SKDJ"),TAB_LWR(4,"LWR"),TAB_WR(5,"WR"),
        TAB_CR(6,"CR"),TAB_CCI(7,"CCI"),TAB_BRAR(8,"BRAR"),TAB_TRIX(9,"TRIX"),TAB_VR(10,"VR"),
        TAB_DMA(11,"DMA"),TAB_DPO(12,"DPO"),TAB_BIAS(13,"BIAS"),TAB_OBV(14,"OBV"),TAB_BOLL(15,"BOLL"),
        TAB_RSI(16,"RSI");
        int mode;
        String item;
        IndicatorTABType(int mode,String item){
            this.mode = mode;
            this.item = item;
        }
        public int getMode() {
            return mode;
        }
        public String getItem(){
            return item;
        }
    }

    private enum AvgLineType{AVG_5_DAY,AVG_10_DAY,AVG_20_DAY,AVG_60_DAY}//均线枚举图
    public enum ColorType{
        COLOR_BACKGROUND_LINE(0),	//背景格子线
        COLOR_BACKGROUND_DASHED(1),	//背景分割虚线
        COLOR_RISE(2),				//涨
        COLOR_FALL(3),				//跌
        COLOR_FLAT(4),				//平
        COLOR_5DAY_LINE(5),
        COLOR_10DAY_LINE(6),
        COLOR_20DAY_LINE(7),
        COLOR_60DAY_LINE(8),
        COLOR_NORMAL_TEXT(9),//普通文字
        COLOR_SELECT_LINE(10),
        COLOR_SELECT_TEXT_BACKGROUND(11),
        COLOR_SELECT_TEXT(12),
        COLOR_PRICE(13); //价格颜色
        final int colorType;
        ColorType(int colorType){
            this.colorType = colorType;
        }
    }

    public interface OnKLineListener {
        void onSelected(KLineChartDao data, int position);
        void onUnselected();
        void onClick();
        void onGetMoreData(int oldDataSize);
    }

    /**
     * Fires only when the chosen mode differs from the persisted one.
     */
    public interface OnRightSelectListener{ //复权回调
        void onSelected(int mode);
    }
}
