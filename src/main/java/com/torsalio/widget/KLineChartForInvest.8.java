package com.torsalio.widget;

import android.view.View;
import com.torsalio.model.QuoteSnapshot;
import com.torsalio.dao.KLineChartDao;
import java.util.ArrayList;
import java.util.List;

public class KLineChartForInvest extends View {
    /* Data source */
    private ArrayList<KLineChartDao> dataList;
     /* KDJ Data*/
    private List<Double> Kdj_RSV = new ArrayList<Double>();
    private List<Double> Kdj_K = new ArrayList<Double>();
    private List<Double> Kdj_D = new ArrayList<Double>();
    private List<Double> Kdj_J = new ArrayList<Double>();

    /* Macd Data*/
    private List<Double> Macd_Ema12 = new ArrayList<Double>();
    private List<Double> Macd_Ema26 = new ArrayList<Double>();
    private List<Double> Macd_Dif = new ArrayList<Double>();
    private List<Double> Macd_Dea = new ArrayList<Double>();
    private List<Double> Macd = new ArrayList<Double>();

    //SKDJ
    private List<Double> SKDJ_K_data = new ArrayList<Double>();
    private List<Double> SKDJ_D_data = new ArrayList<Double>();
    //LWR
    private List<Double> LWR_1_data = new ArrayList<Double>();
    private List<Double> LWR_2_data = new ArrayList<Double>();
    //WR
    private List<Double> WR_1_data = new ArrayList<Double>();
    private List<Double> WR_2_data = new ArrayList<Double>();

    //CR
    private List<Double> CR_data = new ArrayList<Double>();
    private List<Double> CR_MA1_data = new ArrayList<Double>();

    //CCI
    private List<Double> CCI_data = new ArrayList<Double>();

    //BRAR
    private List<Double> BR_data = new ArrayList<Double>();
    private List<Double> AR_data = new ArrayList<Double>();

    //TRIX
    private List<Double> TRIX_data = new ArrayList<Double>();
    private List<Double> MATRIX_data = new ArrayList<Double>();
    //VR
    private List<Double> VR_data = new ArrayList<Double>();
    private List<Double> MAVR_data = new ArrayList<Double>();
    //DMA
    private List<Double> DIF_data = new ArrayList<Double>();
    private List<Double> DIFMA_data = new ArrayList<Double>();
    //DPO
    private List<Double> DPO_data = new ArrayList<Double>();
    private List<Double> MADPO_data = new ArrayList<Double>();
    //BIAS
    private List<Double> BIAS1_data = new ArrayList<Double>();
    private List<Double> BIAS2_data = new ArrayList<Double>();
    private List<Double> BIAS3_data = new ArrayList<Double>();
    //OBV
    private List<Double> OBV_data = new ArrayList<Double>();
    private List<Double> MAOBV_data = new ArrayList<Double>();
    //BOLL
    private List<Double> BOLL_data = new ArrayList<Double>();
    private List<Double> VB_data = new ArrayList<Double>();
    private List<Double> LB_data = new ArrayList<Double>();
    //RSI
    private List<Double> RSI1_data = new ArrayList<Double>();
    private List<Double> RSI2_data = new ArrayList<Double>();
    private List<Double> RSI3_data = new ArrayList<Double>();


    /**
     * @param type 指标类型的 mode 值
     */
    private void calculationIndexLineData(int type) {
        // Each branch computes its lines only while its lists are empty, so a tab's data is built
        // once and reused. Clearing the lists is what makes the next call rebuild them from
        // dataList.
        if (type == IndicatorTABType.TAB_KDJ.getMode()) {
            if (Kdj_RSV.size() == 0 && Kdj_K.size() == 0
                    && Kdj_D.size() == 0 && Kdj_J.size() == 0) {

                CreateRSVIndexLine(Kdj_RSV, 0, 8);
                updateKDJData_K();
                updateKDJData_D();
                updateKDJData_J();
            }
        } else if (type == IndicatorTABType.TAB_MACD.getMode()) {
            if (Macd_Ema12.size() == 0 && Macd_Ema26.size() == 0
                    && Macd_Dif.size() == 0 && Macd_Dea.size() == 0 && Macd.size() == 0) {
                updateMacdDifData();
                updateMacdDeaData();
                updateMacdData();
            }
        } else if (type == IndicatorTABType.TAB_SKDJ.getMode()) {
            if (SKDJ_K_data.size() == 0 && SKDJ_K_data.size() == 0) {
                // SKDJ builds its own RSV list, so Kdj_RSV is neither read nor changed. K passes
                // RSV through calcuEMAdata twice with 3, and D is calcuMAdata of K with 3.
                List<Double> RSV_Data = new ArrayList<Double>();
                CreateRSVIndexLine(RSV_Data, 0, 8);
                List<Double> K_value = calcuEMAdata(RSV_Data, 3);
                // Clearing before addAll keeps these lists from growing past one entry per input
                // value.
                SKDJ_K_data.clear();
                SKDJ_D_data.clear();
                SKDJ_K_data.addAll(calcuEMAdata(K_value, 3));
                SKDJ_D_data.addAll(calcuMAdata(SKDJ_K_data, 3));
            }
        } else if (type == IndicatorTABType.TAB_LWR.getMode()) {
            if (LWR_1_data.size() == 0 && LWR_2_data.size() == 0) {
                List<Double> RSV_Data = new ArrayList<Double>();
                // LWR passes 1 as the second argument where KDJ and SKDJ pass 0. LWR_2 is smoothed
                // from LWR_1, so LWR_1 must be filled first.
                CreateRSVIndexLine(RSV_Data, 1, 8);
                LWR_1_data.addAll(calcuSMAdata(RSV_Data, 3));
                LWR_2_data.addAll(calcuSMAdata(LWR_1_data, 3));
            }
        } else if (type == IndicatorTABType.TAB_WR.getMode()) {
            if (WR_1_data.size() == 0 && WR_2_data.size() == 0) {
                // The two WR lines differ only in their window length, 9 and 5.
                CreateRSVIndexLine(WR_1_data, 1, 9);
                CreateRSVIndexLine(WR_2_data, 1, 5);
            }
        } else if (type == IndicatorTABType.TAB_CR.getMode()) {
            if (CR_data.size() == 0 && CR_MA1_data.size() == 0) {
                calculateCRdata();
            }
        } else if (type == IndicatorTABType.TAB_CCI.getMode()) {
            if (CCI_data.size() == 0) {
                calculateCCIdata();
            }
        } else if (type == IndicatorTABType.TAB_BRAR.getMode()) {
            if (BR_data.size() == 0 && AR_data.size() == 0) {
                calculateBRARdata();
            }
        } else if (type == IndicatorTABType.TAB_TRIX.getMode()) {
            if (TRIX_data.size() == 0 && MATRIX_data.size() == 0) {
                calculateTRIXdata();
            }
        } else if (type == IndicatorTABType.TAB_VR.getMode()) {
            if (VR_data.size() == 0 && MAVR_data.size() == 0) {
                calculateVRdata();
            }
        } else if (type == IndicatorTABType.TAB_DMA.getMode()) {
            if (DIF_data.size() == 0 && DIFMA_data.size() == 0) {
                calculateDMAdata();
            }
        } else if (type == IndicatorTABType.TAB_DPO.getMode()) {
            if (DPO_data.size() == 0 && MADPO_data.size() == 0) {
                calculateDPOdata();
            }
        } else if (type == IndicatorTABType.TAB_BIAS.getMode()) {
            if (BIAS1_data.size() == 0 && BIAS2_data.size() == 0 && BIAS3_data.size() == 0) {
                calculateBIASdata();
            }
        } else if (type == IndicatorTABType.TAB_OBV.getMode()) {
            if (OBV_data.size() == 0 && MAOBV_data.size() == 0) {
                calculateOBVdata();
            }
        } else if (type == IndicatorTABType.TAB_BOLL.getMode()) {
            if (BOLL_data.size() == 0 && VB_data.size() == 0 && LB_data.size() == 0) {
                calculateBOLLdata();
            }
        } else if (type == IndicatorTABType.TAB_RSI.getMode()) {
            if (RSI1_data.size() == 0 && RSI2_data.size() == 0 && RSI3_data.size() == 0) {
                calculateRSIdata();
            }
        }
    }

    private void calculateRSIdata() {
        // For each bar this records the up move max(C - C1, 0) and the absolute move |C - C1|. Bar
        // 0 has no previous close, so both moves are 0.
        List<Double> closeMax_List = new ArrayList<Double>();
        List<Double> closeAbs_List = new ArrayList<Double>();
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                closeMax_List.add(0.0d);
                closeAbs_List.add(0d);
            } else {
                double C1_C = dataList.get(i - 1).getKLine().getClose();
                double C2_C = dataList.get(i).getKLine().getClose();
                double calculate1 = Math.max(C2_C - C1_C, 0d);
                double calculate2 = Math.abs(C2_C - C1_C);
                closeMax_List.add(calculate1);
                closeAbs_List.add(calculate2);
            }
        }

        // All six smoothing states start at 1, not 0. With N=6, M=1 each step is Y = (Y*5 +
        // move)/6, so from Y=1, X=1 a bar with up move 0 and absolute move 0.5 gives Y≈0.8333,
        // X≈0.9167 and RSI≈90.9 (before GetFourWeiDouble); the start value fades only over later
        // bars.
        double Ys1 = GetFourWeiDouble(1);
        double Xs1 = GetFourWeiDouble(1);
        double Ys2 = GetFourWeiDouble(1);
        double Xs2 = GetFourWeiDouble(1);
        double Ys3 = GetFourWeiDouble(1);
        double Xs3 = GetFourWeiDouble(1);

        // Bar 0 gets 1 in each line, so each RSI list has the same length as dataList.
        RSI1_data.add(1d);
        RSI2_data.add(1d);
        RSI3_data.add(1d);
        for (int i = 1; i < closeMax_List.size(); i++) {
            int N1 = 6;
            double M1 = 1;
            Ys1 = GetFourWeiDouble((Ys1 * (N1 - M1) + closeMax_List.get(i) * M1) / N1);
            Xs1 = GetFourWeiDouble((Xs1 * (N1 - M1) + closeAbs_List.get(i) * M1) / N1);
            // The ratio of smoothed up moves to smoothed absolute moves, times 100, stays within 0
            // to 100 because both inputs are never negative.
            double j = Ys1 / Xs1 * 100;
            RSI1_data.add(j);

            int N2 = 12;
            double M2 = 1;
            Ys2 = GetFourWeiDouble((Ys2 * (N2 - M2) + closeMax_List.get(i) * M2) / N2);
            Xs2 = GetFourWeiDouble((Xs2 * (N2 - M2) + closeAbs_List.get(i) * M2) / N2);
            double j2 = Ys2 / Xs2 * 100;
            RSI2_data.add(j2);

            int N3 = 24;
            double M3 = 1;
            Ys3 = GetFourWeiDouble((Ys3 * (N3 - M3) + closeMax_List.get(i) * M3) / N3);
            Xs3 = GetFourWeiDouble((Xs3 * (N3 - M3) + closeAbs_List.get(i) * M3) / N3);
            double k = Ys3 / Xs3 * 100;
            RSI3_data.add(k);
        }
    }

    /**
     * The middle line is the 20-bar average of closes. The upper and lower bands add and subtract
     * 2 standard deviations, e.g. middle 10.0 with std 0.5 gives bands of 11.0 and 9.0.
     */
    private void calculateBOLLdata() {
        int period = 20;

        List<Double> closeDatas = new ArrayList<>();
        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeDatas.add(dataList.get(i).getKLine().getClose());
        }
        //计算移动平均线，生成mbData
        BOLL_data.addAll(calcuMAdata(closeDatas, period));

        List<Double> stdList = calculateSTD(closeDatas, period);

        //获取upData
        for (int i = 0; i < period; i++) {
            // The first 20 band entries are placeholders, matching calculateSTD's padding, so band
            // indices line up with closes and stdList.
            VB_data.add(0.000001d);
        }
        for (int i = period; i < stdList.size(); i++) {
            double value = BOLL_data.get(i) + 2 * stdList.get(i);
            VB_data.add(value);
        }

        //获取dnData
        for (int i = 0; i < period; i++) {
            LB_data.add(0.000001d);
        }
        for (int i = period; i < stdList.size(); i++) {
            double value = BOLL_data.get(i) - 2 * stdList.get(i);
            LB_data.add(value);
        }
    }

    /**
     * Each OBV entry is rebuilt from bar 1. An up close adds that bar's volume and any other
     * close, including an equal one, subtracts it. For example, closes 10, 11, 11 with volumes 100
     * and 50 on the last two bars give 0, 100, 50. The cost grows with the square of the bar
     * count.
     */
    private void calculateOBVdata() {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                OBV_data.add(0d);
                continue;
            }

            double sum = 0;
            for (int j = 1; j < i + 1; j++) {
                if (dataList.get(j).getKLine().getClose() > dataList.get(j - 1).getKLine().getClose()) {
                    sum = sum + dataList.get(j).getKLine().getVolume();
                } else {
                    sum = sum - dataList.get(j).getKLine().getVolume();
                }
            }
            OBV_data.add(sum);
        }

        // MAOBV is a 30-bar average of OBV and can only be taken once OBV_data is complete.
        MAOBV_data.addAll(calcuMAdata(OBV_data, 30));
    }

    private void calculateBIASdata() {
        //计算BIAS
        calculateBIAS(BIAS1_data, 6);
        calculateBIAS(BIAS2_data, 12);
        calculateBIAS(BIAS3_data, 24);
    }

    /**
     * Results are appended to bias without clearing it, so the list must start empty. The first
     * timePeriod entries, or all bars if there are fewer, hold 0.000001. After that BIAS = (close
     * - MA) / MA * 100, e.g. close 10.5 over MA 10 gives 5.
     */
    public void calculateBIAS(List<Double> bias, int timePeriod) {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        //取得均值
        List<Double> maList = calcuMAdata(closeList, timePeriod);

        for (int i = 0; i < dataList.size(); i++) {
            if (i < timePeriod) {
                bias.add(0.000001d);
            } else {
                break;
            }
        }

        if (dataList.size() > timePeriod) {
            for (int i = timePeriod; i < maList.size(); i++) {
                bias.add((closeList.get(i) - maList.get(i)) / maList.get(i) * 100);
            }
        }
    }

    /**
     * DPO compares each close with the 20-bar average taken 11 bars earlier, e.g. the close at
     * index 30 minus the average at index 19. Entries 0 to 10, or all bars if there are fewer,
     * hold the 0.000001 placeholder.
     */
    private void calculateDPOdata() {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        List<Double> maList = calcuMAdata(closeList, 20);

        for (int i = 0; i < dataList.size(); i++) {
            if (i < 11) {
                DPO_data.add(0.000001d);
            } else {
                break;
            }
        }

        if (dataList.size() > 11) {
            for (int i = 11; i < maList.size(); i++) {
                double close = closeList.get(i);
                double ma = maList.get(i - 11);
                // An average still equal to the placeholder passes the placeholder through, so no
                // difference is taken against it.
                if (ma == 0.000001d) {
                    DPO_data.add(0.000001d);
                } else {
                    DPO_data.add(close - ma);
                }
            }
        }
        MADPO_data.addAll(calcuMAdata(DPO_data, 6));

        // The first 36 averaged entries, or all of them if there are fewer, are forced back to the
        // placeholder after averaging.
        for (int i = 0; i < MADPO_data.size(); i++) {
            if (i < 36) {
                MADPO_data.set(i, 0.000001);
            } else {
                break;
            }
        }
    }

    /**
     * DIF is MA10 - MA50 wherever both averages are past the placeholder. The loop follows ma50's
     * length and reads ma10 at the same index.
     */
    private void calculateDMAdata() {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        List<Double> ma10 = calcuMAdata(closeList, 10);
        List<Double> ma50 = calcuMAdata(closeList, 50);

        for (int i = 0; i < ma50.size(); i++) {
            if (ma10.get(i) == 0.000001d || ma50.get(i) == 0.000001d) {
                DIF_data.add(0.000001d);
            } else {
                DIF_data.add(GetFourWeiDouble(ma10.get(i) - ma50.get(i)));
            }
        }

        DIFMA_data.addAll(calcuMAdata(DIF_data, 10));

        // The first 60 DIFMA entries are forced to the placeholder, which is the 50-bar and 10-bar
        // lengths added together.
        for (int i = 0; i < DIFMA_data.size(); i++) {
            if (i < 60) {
                DIFMA_data.set(i, 0.000001d);
            } else {
                break;
            }
        }
    }

    /**
     * VR = (2*up volume + flat volume) / (2*down volume + flat volume) * 100. For example, up 300,
     * down 100, flat 50 gives 650/250*100 = 260. Bars below 26 use a window that grows from bar 1
     * to i, and later bars use a fixed 26-bar window.
     */
    private void calculateVRdata() {
        for (int i = 0; i < dataList.size(); i++) {
            if (i >= 26) {
                break;
            }
            if (i == 0) {
                VR_data.add(0d);
            } else {
                double sum1 = 0;
                double sum2 = 0;
                double labor = 0;
                for (int j = 1; j < i + 1; j++) {
                    double closePrice = dataList.get(j).getKLine().getClose();
                    double volume = dataList.get(j).getKLine().getVolume();
                    double closePrice1 = dataList.get(j - 1).getKLine().getClose();
                    sum1 = sum1 + (closePrice > closePrice1 ? volume : 0);
                    sum2 = sum2 + (closePrice < closePrice1 ? volume : 0);
                    labor += (closePrice == closePrice1 ? volume : 0);
                }
                // In the growing phase, zero down volume yields 0.
                double vr = sum2 == 0 ? 0 : GetFourWeiDouble((2 * sum1 + labor) / (2 * sum2 + labor) * 100);
                VR_data.add(vr);
            }
        }

        if (dataList.size() > 26) {
            for (int i = 26; i < dataList.size(); i++) {
                double sum1 = 0;
                double sum2 = 0;
                double labor = 0;
                // The window runs from i down to i-25, and i is at least 26, so j-1 never drops
                // below 0.
                for (int j = i; j > i - 26; j--) {
                    double closePrice = dataList.get(j).getKLine().getClose();
                    double volume = dataList.get(j).getKLine().getVolume();
                    double closePrice1 = dataList.get(j - 1).getKLine().getClose();
                    sum1 = sum1 + (closePrice > closePrice1 ? volume : 0);
                    sum2 = sum2 + (closePrice < closePrice1 ? volume : 0);
                    labor += (closePrice == closePrice1 ? volume : 0);
                }
                // In the fixed phase, zero down volume is replaced by 1 instead.
                sum2 = sum2 == 0 ? 1 : sum2;
                double vr = GetFourWeiDouble((2 * sum1 + labor) / (2 * sum2 + labor) * 100);
                VR_data.add(vr);
            }
        }

        MAVR_data.addAll(calcuMAdata(VR_data, 6));
    }

    /**
     * TRIX is the bar-to-bar percent change of close smoothed three times with calcuEMAdata and
     * 12. A move from 10.0 to 10.05 gives 0.5. A previous value of 0 divides by 1, and bar 0 is 0.
     */
    private void calculateTRIXdata() {
        List<Double> closeList = new ArrayList<>();

        //取得收盘价
        for (int i = 0; i < dataList.size(); i++) {
            closeList.add(dataList.get(i).getKLine().getClose());
        }

        List<Double> out1 = calcuEMAdata(closeList, 12);
        List<Double> out2 = calcuEMAdata(out1, 12);
        List<Double> out3 = calcuEMAdata(out2, 12);

        for (int i = 0; i < out3.size(); i++) {
            double trix = i == 0 ? 0 : (out3.get(i) - out3.get(i - 1)) / (out3.get(i - 1) == 0 ? 1 : out3.get(i - 1)) * 100;
            TRIX_data.add(trix);
        }

        MATRIX_data.addAll(calcuMAdata(TRIX_data, 9));
    }

    /**
     * BR sums max(0, open - previous close) against max(0, previous close - high). AR sums open -
     * low against low - high. Bars below 26 use a window from bar 0 to i, and later bars use the
     * last 26 bars.
     */
    private void calculateBRARdata() {
        for (int i = 0; i < dataList.size(); i++) {
            if (i >= 26) {
                break;
            }
            double sumbr1 = 0;
            double sumbr2 = 0;
            double sumar1 = 0;
            double sumar2 = 0;

            for (int j = 0; j < i + 1; j++) {
                if (j == 0) {
                    // Bar 0 has no previous close, so its open counts in full toward the first BR
                    // sum and it adds nothing to the second.
                    sumbr1 = sumbr1 + Math.max(0, dataList.get(0).getKLine().getOpen());
                    sumbr2 = sumbr2 + 0;

                    sumar1 = sumar1 + (dataList.get(0).getKLine().getOpen() - dataList.get(0).getKLine().getLow());
                    sumar2 = sumar2 + (dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh());
                } else {
                    sumbr1 = sumbr1 + Math.max(0, (dataList.get(j).getKLine().getOpen() - dataList.get(j - 1).getKLine().getClose()));
                    sumbr2 = sumbr2 + Math.max(0, (dataList.get(j - 1).getKLine().getClose() - dataList.get(j).getKLine().getHigh()));

                    sumar1 = sumar1 + (dataList.get(j).getKLine().getOpen() - dataList.get(j).getKLine().getLow());
                    sumar2 = sumar2 + (dataList.get(j).getKLine().getLow() - dataList.get(j).getKLine().getHigh());
                }
            }
            // Zero denominators become 1 before dividing, so the zero checks below do not fire in
            // this first phase.
            if (sumbr2 == 0) {
                sumbr2 = 1;
            }
            if (sumar2 == 0) {
                sumar2 = 1;
            }
            // Dividing both sums by i+1 cancels, so this equals sumbr1 / sumbr2 * 100.
            double br = GetFourWeiDouble((sumbr1 / (i + 1)) / (sumbr2 / (i + 1)) * 100);
            if (sumbr2 == 0) {
                BR_data.add(0d);
            } else {
                BR_data.add(br);
            }

            double ar = GetFourWeiDouble((sumar1 / (i + 1)) / (sumar2 / (i + 1)) * 100);
            if (sumar2 == 0) {
                AR_data.add(0d);
            } else {
                AR_data.add(ar);
            }
        }

        if (dataList.size() > 26) {
            for (int i = 26; i < dataList.size(); i++) {
                double sumbr1 = 0;
                double sumbr2 = 0;
                double sumar1 = 0;
                double sumar2 = 0;

                // The window is the 26 bars ending at i. Since i is at least 26 here, j stays at 1
                // or above, so j-1 is a valid index and the j == 0 branch is not reached.
                for (int j = i; j > i - 26; j--) {
                    if (j == 0) {
                        sumbr1 = sumbr1 + Math.max(0, dataList.get(0).getKLine().getOpen());
                        sumbr2 = sumbr2 + 0;

                        sumar1 = sumar1 + (dataList.get(0).getKLine().getOpen() - dataList.get(0).getKLine().getLow());
                        sumar2 = sumar2 + (dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh());
                    } else {
                        sumbr1 = sumbr1 + Math.max(0, (dataList.get(j).getKLine().getOpen() - dataList.get(j - 1).getKLine().getClose()));
                        sumbr2 = sumbr2 + Math.max(0, (dataList.get(j - 1).getKLine().getClose() - dataList.get(j).getKLine().getHigh()));

                        sumar1 = sumar1 + (dataList.get(j).getKLine().getOpen() - dataList.get(j).getKLine().getLow());
                        sumar2 = sumar2 + (dataList.get(j).getKLine().getLow() - dataList.get(j).getKLine().getHigh());
                    }
                }

                double br_2 = GetFourWeiDouble((sumbr1 / 26) / (sumbr2 / 26) * 100);
                // In this phase zero sums are not replaced, so a zero denominator writes 0 instead
                // of the division result.
                if (sumbr2 == 0) {
                    BR_data.add(0d);
                } else {
                    BR_data.add(br_2);
                }

                double ar_2 = GetFourWeiDouble((sumar1 / 26) / (sumar2 / 26) * 100);
                if (sumar2 == 0) {
                    AR_data.add(0d);
                } else {
                    AR_data.add(ar_2);
                }
            }
        }
    }

    /**
     * The first 14 entries hold the placeholder. TP here averages open, high and close. CCI = (TP
     * - MA14) / (0.015 * AVEDEV), e.g. (10.3 - 10.0) / (0.015 * 0.2) = 100.
     */
    private void calculateCCIdata() {
        for (int i = 0; i < 14; i++) {
            CCI_data.add(0.000001);
        }

        List<Double> tpList = new ArrayList<>();
        //计算TP
        for (int i = 0; i < dataList.size(); i++) {
            QuoteSnapshot kData = dataList.get(i).getKLine();
            double tp = (kData.getOpen() + kData.getHigh() + kData.getClose()) / 3;
            tpList.add(tp);
        }
        //计算TP的MA值
        List<Double> maList = calcuMAdata(tpList, 14);
        //计算AVEDEV
        List<Double> avedevList = calculateAVEDEV(tpList, 14);

        for (int i = 14; i < dataList.size(); i++) {
            double tpi = tpList.get(i);
            double mai = maList.get(i);
            // avedevList is read 14 places behind the bar index.
            double avedev = avedevList.get(i - 14);
            double cci = GetFourWeiDouble((tpi - mai) / (avedev * 0.015));
            CCI_data.add(cci);
        }
    }

    /**
     * This is the population standard deviation, dividing by timePeriod, over the timePeriod
     * values ending at i. Values 2,4,4,4,5,5,7,9 with period 8 give mean 5 and std 2. The first
     * timePeriod entries are the 0.000001 placeholder, so the first computed value sits at index
     * timePeriod.
     */
    private List<Double> calculateSTD(List<Double> dataList, int timePeriod) {
        List<Double> STDlist = new ArrayList<>();

        for (int i = 0; i < timePeriod; i++) {
            STDlist.add(0.000001);
        }

        for (int i = timePeriod; i < dataList.size(); i++) {
            //求平均数
            double sum = 0;
            for (int j = i; j > i - timePeriod; j--) {
                sum = sum + dataList.get(j);
            }
            double STDaveraged = sum / timePeriod;

            //---求总和
            double STDsum = 0;
            for (int j = i; j > i - timePeriod; j--) {
                STDsum = STDsum + Math.abs(STDaveraged - dataList.get(j)) * Math.abs(STDaveraged - dataList.get(j));
            }
            STDlist.add(Math.sqrt(STDsum / timePeriod));
        }

        return STDlist;
    }

}
