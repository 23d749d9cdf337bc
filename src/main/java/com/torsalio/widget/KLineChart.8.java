package com.torsalio.widget;

import android.view.View;
import com.torsalio.dao.KLineChartDao;
import com.torsalio.model.QuoteSnapshot;
import java.util.ArrayList;
import java.util.List;

// Holds the indicator data lists and the routines that fill them for the chart's technical indicators.
public class KLineChart extends View {
    private List<Double> Kdj_RSV = new ArrayList<Double>();//RSV
    private List<Double> Kdj_K = new ArrayList<Double>();//K
    private List<Double> Kdj_D = new ArrayList<Double>();//D
    private List<Double> Kdj_J = new ArrayList<Double>();//J

    private List<Double> Macd_Ema12 = new ArrayList<Double>();//EMA12
    private List<Double> Macd_Ema26 = new ArrayList<Double>();//EMA26
    private List<Double> Macd_Dif = new ArrayList<Double>();//DIF
    private List<Double> Macd_Dea = new ArrayList<Double>();//DEA
    private List<Double> Macd = new ArrayList<Double>();//MACD

    private List<Double> SKDJ_K_data = new ArrayList<Double>();//SKDJ_K
    private List<Double> SKDJ_D_data = new ArrayList<Double>();//SKDJ_D
    private List<Double> LWR_1_data = new ArrayList<Double>();//LWR_1
    private List<Double> LWR_2_data = new ArrayList<Double>();//LWR_2
    private List<Double> WR_1_data = new ArrayList<Double>();//WR_1
    private List<Double> WR_2_data = new ArrayList<Double>();//WR_2
    private List<Double> CR_data = new ArrayList<Double>();//CR
    private List<Double> CR_MA1_data = new ArrayList<Double>();//CR_MA1
    private List<Double> CCI_data = new ArrayList<Double>();//CCI
    private List<Double> BR_data = new ArrayList<Double>();//BR
    private List<Double> AR_data = new ArrayList<Double>();//AR

    private List<Double> TRIX_data = new ArrayList<Double>();//TRIX
    private List<Double> MATRIX_data = new ArrayList<Double>();//MATRIX
    private List<Double> VR_data = new ArrayList<Double>();//VR
    private List<Double> MAVR_data = new ArrayList<Double>();//MAVR

    private List<Double> DIF_data = new ArrayList<Double>();//DIF
    private List<Double> DIFMA_data = new ArrayList<Double>();//DIFMA

    private List<Double> DPO_data = new ArrayList<Double>();//DPO
    private List<Double> MADPO_data = new ArrayList<Double>();//MADPO

    private List<Double> BIAS1_data = new ArrayList<Double>();//BIAS1
    private List<Double> BIAS2_data = new ArrayList<Double>();//BIAS2
    private List<Double> BIAS3_data = new ArrayList<Double>();//BIAS3

    private List<Double> OBV_data = new ArrayList<Double>();//OBV
    private List<Double> MAOBV_data = new ArrayList<Double>();//MAOBV

    private List<Double> BOLL_data = new ArrayList<Double>();//BOLL
    private List<Double> VB_data = new ArrayList<Double>();//VB
    private List<Double> LB_data = new ArrayList<Double>();//LB

    private List<Double> RSI1_data = new ArrayList<Double>();//RSI1
    private List<Double> RSI2_data = new ArrayList<Double>();//RSI2
    private List<Double> RSI3_data = new ArrayList<Double>();//RSI3

    private ArrayList<KLineChartDao> dataList;

    /**
     * Results are cached: an indicator is computed only while all of its lists are empty. The
     * calculations only append, so after dataList changes these lists must be cleared or the old
     * values stay and nothing is recomputed.
     */
    private void calculationIndexLineData(int param){
        if(param == IndicatorTABType.TAB_KDJ.getMode()){//KDJ
            if(Kdj_RSV.size()==0&&Kdj_K.size()==0&&Kdj_D.size()==0&&Kdj_J.size()==0){
                CreateRSVIndexLine(Kdj_RSV,0,8);
                updateKDJData_K();
                updateKDJData_D();
                updateKDJData_J();
            }
        }else if(param == IndicatorTABType.TAB_MACD.getMode()){//MACD
            if(Macd_Ema12.size()==0&&Macd_Ema26.size()==0&&Macd_Dif.size()==0&&Macd_Dea.size()==0&&Macd.size()==0){
                updateMacdDifData();
                updateMacdDeaData();
                updateMacdData();
            }
        }else if(param == IndicatorTABType.TAB_SKDJ.getMode()){//SKDJ
            if(SKDJ_K_data.size()==0&&SKDJ_K_data.size()==0){
                List<Double> rsi_data;
                List<Double> p_skdj_k;
                rsi_data = new ArrayList<Double> ();
                // rsi_data is a temporary list. K applies calcuEMAdata with 3 twice to this line,
                // and D is the 3-bar calcuMAdata of K.
                CreateRSVIndexLine(rsi_data,0,8);
                p_skdj_k = calcuEMAdata(rsi_data,3);
                SKDJ_K_data.clear();
                SKDJ_D_data.clear();
                SKDJ_K_data.addAll(calcuEMAdata(p_skdj_k,3));
                SKDJ_D_data.addAll(calcuMAdata(SKDJ_K_data,3));
            }
        }else if(param == IndicatorTABType.TAB_LWR.getMode()){//LWR
            if(LWR_1_data.size()==0&&LWR_2_data.size()==0){
                List<Double> rsi_data;
                rsi_data = new ArrayList<Double> ();
                CreateRSVIndexLine(rsi_data,1,8);
                // LWR_2 is computed from LWR_1, so LWR_1 must be filled first.
                LWR_1_data.addAll(calcuSMAdata(rsi_data,3));
                LWR_2_data.addAll(calcuSMAdata(LWR_1_data,3));
            }

        }else if(param == IndicatorTABType.TAB_WR.getMode()){//WR
            if(WR_1_data.size()==0&&WR_2_data.size()==0){
                CreateRSVIndexLine(WR_1_data,1,9);
                CreateRSVIndexLine(WR_2_data,1,5);
            }
        }else if(param == IndicatorTABType.TAB_CR.getMode()){//CR
            if(CR_data.size()==0&&CR_MA1_data.size()==0){
                calculateCRdata();
            }
        }else if(param == IndicatorTABType.TAB_CCI.getMode()){//CCI
            if(CCI_data.size()==0){
                calculateCCIdata();
            }
        }else if(param == IndicatorTABType.TAB_BRAR.getMode()){//BRAR
            if(BR_data.size()==0&&AR_data.size()==0){
                calculateBRARdata();
            }
        }else if(param == IndicatorTABType.TAB_TRIX.getMode()){//TRIX
            if(TRIX_data.size()==0&&MATRIX_data.size()==0){
                calculateTRIXdata();
            }
        }else if(param == IndicatorTABType.TAB_VR.getMode()){//VR
            if(VR_data.size()==0&&MAVR_data.size()==0){
                calculateVRdata();
            }
        }else if(param == IndicatorTABType.TAB_DMA.getMode()){//DMA
            if(DIF_data.size()==0&&DIFMA_data.size()==0){
                calculateDMAdata();
            }
        }else if(param == IndicatorTABType.TAB_DPO.getMode()){//DPO
            if(DPO_data.size()==0&&MADPO_data.size()==0){
                calculateDPOdata();
            }
        }else if(param == IndicatorTABType.TAB_BIAS.getMode()){//BIAS
            if(BIAS1_data.size()==0&&BIAS2_data.size()==0&&BIAS3_data.size()==0){
                calculateBIASdata();
            }
        }else if(param == IndicatorTABType.TAB_OBV.getMode()){//OBV
            if(OBV_data.size()==0&&MAOBV_data.size()==0){
                calculateOBVdata();
            }

        }else if(param == IndicatorTABType.TAB_BOLL.getMode()){//BOLL
            if(BOLL_data.size()==0&&VB_data.size()==0&&LB_data.size()==0){
                calculateBOLLdata();
            }
        }else if(param == IndicatorTABType.TAB_RSI.getMode()){//RSI
            if(RSI1_data.size()==0&&RSI2_data.size()==0&&RSI3_data.size()==0){
                calculateRSIdata();
            }
        }

    }

    private void calculateMaindata(){
    }

    private void calculateRSIdata(){
        List<Double> max;
        List<Double> abs;
        double MAX1 = 0d;
        double ABS1 = 0d;

        double MAX2 = 0d;
        double ABS2 = 0d;

        double MAX3 = 0d;
        double ABS3 = 0d;
        max = new ArrayList<Double>();
        abs = new ArrayList<Double>();

        // Index 0 holds 0 for both lists, so max and abs stay aligned with dataList. Bar j
        // compares its close with the close of bar j-1.
        for (int j = 0; j < dataList.size(); j++) {
            double Cp = 0d;
            double Cc = 0d;
            KLineChartDao kLineChartDao = null;
            if(j==0){
                max.add(0d);
                abs.add(0d);
            }else{
                kLineChartDao = dataList.get(j-1);
                Cp = kLineChartDao.getKLine().getClose();
                kLineChartDao = dataList.get(j);
                Cc = kLineChartDao.getKLine().getClose();
                max.add(Math.max(Cc-Cp,0));
                abs.add(Math.abs(Cc-Cp));
            }

        }

        MAX1 = GetFourWeiDouble(1);
        ABS1 = GetFourWeiDouble(1);

        MAX2 = GetFourWeiDouble(1);
        ABS2 = GetFourWeiDouble(1);

        MAX3 = GetFourWeiDouble(1);
        ABS3 = GetFourWeiDouble(1);

        RSI1_data.add(1d);
        RSI2_data.add(1d);
        RSI3_data.add(1d);
        // Each pair is a running smoothed average: new = (old*n + x)/(n+1), with n = 5, 11 and 23,
        // which gives weights of 1/6, 1/12 and 1/24. Example: MAX1=1 and a gain of 4 give (5+4)/6
        // = 1.5. The RSI is the smoothed gain over the smoothed absolute move, times 100.
        for (int j = 1; j < max.size(); j++) {
            MAX1 = GetFourWeiDouble(((MAX1*5+max.get(j)*1)/(5+1)));
            ABS1 = GetFourWeiDouble(((ABS1*5+abs.get(j)*1)/(5+1)));
            RSI1_data.add(MAX1/ABS1*100);

            MAX2 = GetFourWeiDouble(((MAX2*11+max.get(j)*1)/(11+1)));
            ABS2 = GetFourWeiDouble(((ABS2*11+abs.get(j)*1)/(11+1)));
            RSI2_data.add(MAX2/ABS2*100);

            MAX3 = GetFourWeiDouble(((MAX3*23+max.get(j)*1)/(23+1)));
            ABS3 = GetFourWeiDouble(((ABS3*23+abs.get(j)*1)/(23+1)));
            RSI3_data.add(MAX3/ABS3*100);
        }

    }

    private void calculateBOLLdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        BOLL_data.addAll(calcuMAdata(value,20));
        List<Double> std = calculateSTD(value,20);

        // The first 20 band entries are placeholders to match the placeholders at the start of
        // std. The bands are the average plus or minus two standard deviations. Example: average
        // 10 and std 0.5 give 11 and 9.
        for (int j = 0; j < 20; j++) {
            VB_data.add(0.000001);
        }
        for (int j = 20; j < std.size(); j++) {
            double dp = BOLL_data.get(j)+std.get(j)*2;
            VB_data.add(dp);
        }

        for (int j = 0; j < 20; j++) {
            LB_data.add(0.000001);
        }
        for (int j = 20; j < std.size(); j++) {
            double dp = BOLL_data.get(j)-std.get(j)*2;
            LB_data.add(dp);
        }

    }

    private void calculateOBVdata(){
        for (int j = 0; j < dataList.size(); j++) {
            double tmp;
            if(j==0){
                tmp = 0;
                OBV_data.add(tmp);
            }else{
                double sum=0;
                // Each OBV entry re-sums every bar from 1 to j: volume is added when the close is
                // above the previous close and subtracted otherwise. Entry 0 is 0.
                for (int i=1;i<j+1;i++){
                    double Cc = dataList.get(i).getKLine().getClose();
                    double V = dataList.get(i).getKLine().getVolume();
                    double Cp = dataList.get(i-1).getKLine().getClose();
                    tmp = Cc>Cp?V:-V;
                    sum+=tmp;
                }
                OBV_data.add(sum);
            }

        }

        MAOBV_data.addAll(calcuMAdata(OBV_data,30));

    }
    private void calculateBIASdata(){
        calculateBIAS(BIAS1_data,6);
        calculateBIAS(BIAS2_data,12);
        calculateBIAS(BIAS3_data,24);
    }
    public void calculateBIAS(List<Double> grade,int day){
        List<Double> value = new ArrayList<Double>();
        List<Double> datalist;
        Double avg;
        double data;
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }
        datalist = calcuMAdata(value,day);
        // Adds min(day, dataList.size()) placeholders, so real values start at index day.
        for (int j = 0; j < dataList.size(); j++) {
            if(j<day){
                grade.add(0.000001);
            }else{
                break;
            }
        }
        int k1 = day;
        if(dataList.size()>day){
            for (int j = k1; j <datalist.size(); j++) {
                data = value.get(j);
                avg = datalist.get(j);
                // BIAS is the percentage distance of the close from its average. Example: close 11
                // and average 10 give (11-10)/10*100 = 10.
                data = (data-avg)/avg*100;
                grade.add(data);
            }
        }

    }

    private void calculateDPOdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        List<Double> avg = calcuMAdata(value,20);
        int k1 = 11;
        for (int j = 0; j < dataList.size(); j++) {
            if(j<k1){
                DPO_data.add(0.000001);
            }else{
                break;
            }
        }
        if(dataList.size()>k1){
            for (int j = k1; j < avg.size(); j++) {
                double data = value.get(j);
                // DPO compares the close at j with the 20-bar average from 11 bars earlier. A
                // placeholder average produces a placeholder DPO.
                double avg_data = avg.get(j-11);
                if(avg_data==0.000001){
                    DPO_data.add(0.000001);
                }else{
                    DPO_data.add(data-avg_data);
                }
            }
        }

        MADPO_data.addAll(calcuMAdata(DPO_data,6));
        // The first 36 entries (6+30) of MADPO are forced to the placeholder, whatever calcuMAdata
        // returned for them.
        for (int j = 0; j < MADPO_data.size(); j++) {
            if(j<6+30){
                MADPO_data.set(j,0.000001);
            }else{
                break;
            }
        }

    }

    private void calculateDMAdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        List<Double> avg10 = calcuMAdata(value,10);
        List<Double> avg50 = calcuMAdata(value,50);

        for (int j = 0; j < avg50.size(); j++) {
            double avgdata10 = avg10.get(j);
            double avgdata50 = avg50.get(j);
            // DIF is the 10-bar average minus the 50-bar average. If either one is the
            // placeholder, the result is the placeholder too.
            if(avgdata10==0.000001||avgdata50==0.000001){
                DIF_data.add(0.000001);
            }else{
                DIF_data.add(GetFourWeiDouble(avgdata10-avgdata50));
            }
        }
        DIFMA_data.addAll(calcuMAdata(DIF_data,10));

        // The first 60 entries (10+50) of DIFMA are forced to the placeholder.
        for (int j = 0; j < DIFMA_data.size(); j++) {
            if(j<10+50){
                DIFMA_data.set(j,0.000001);
            }else{
                break;
            }
        }
    }

    // Vv: volume on rising days, Av: volume on falling days, Ev: volume on unchanged days
    private void calculateVRdata(){

        // The first 26 bars accumulate every bar from 1 to j instead of a fixed window. A zero Av
        // gives VR 0 here, while the windowed part below uses Av=1 instead.
        for (int j = 0; j < dataList.size(); j++) {
            if(j<0+26){
                double Cv = 0;
                double Rv = 0;
                double Av = 0;
                double Vv = 0;
                double Ev = 0;
                double Ds = 0;
                double tmp1;
                double tmp3;
                if(j==0){
                    tmp1=0d;
                    VR_data.add(tmp1);
                }else{
                    for (int i=1;i<j+1;i++){
                        Cv = dataList.get(i).getKLine().getClose();
                        Rv = dataList.get(i).getKLine().getVolume();
                        Ds = dataList.get(i-1).getKLine().getClose();
                        Vv += Cv>Ds?Rv:0;
                        Av += Cv<Ds?Rv:0;
                        tmp3 = Cv==Ds?Rv:0;
                        Ev += tmp3;

                    }

                    if(0==Av){
                        tmp1=0;
                    }else{
                        // Example: Vv=300, Av=100, Ev=50 gives 100*(600+50)/(200+50) = 260.
                        tmp1= 100*(2*Vv+Ev)/(2*Av+Ev);
                        tmp1=GetFourWeiDouble(tmp1);
                    }
                    VR_data.add(tmp1);
                }
            }else{
                break;
            }

        }

        if(dataList.size()>0+26){
            for (int j=0+26;j<dataList.size();j++){
                double Cv = 0;
                double Rv = 0;
                double Av = 0;
                double Vv = 0;
                double Ev = 0;
                double Ds = 0;
                double tmp1;
                double tmp2;
                double tmp3;
                // This window covers the 26 bars ending at j, so bar j-25 is compared with bar
                // j-26. Because j >= 26, i-1 never goes below 0.
                for (int i=j;i>j-26;i--){
                    Cv = dataList.get(i).getKLine().getClose();
                    Rv = dataList.get(i).getKLine().getVolume();
                    Ds = dataList.get(i-1).getKLine().getClose();
                    Vv += Cv>Ds?Rv:0;
                    Av += Cv<Ds?Rv:0;
                    tmp3 = Cv==Ds?Rv:0;
                    Ev += tmp3;
                }
                tmp1= 100*(2*Vv+Ev)/((0==Av?1:Av)*2+Ev);
                tmp2=GetFourWeiDouble(tmp1);
                VR_data.add(tmp2);
            }
        }

        MAVR_data.addAll(calcuMAdata(VR_data,6));
    }

    private void calculateTRIXdata(){
        List<Double> value = new ArrayList<Double>();
        KLineChartDao kLineChartDao = null;
        for (int j = 0; j < dataList.size(); j++) {
            kLineChartDao = dataList.get(j);
            value.add(kLineChartDao.getKLine().getClose());
        }

        List<Double> tr1;
        List<Double> tr2;
        List<Double> tr3;
        // Three passes of calcuEMAdata with 12 are applied to the close, each pass taking the
        // previous pass's output.
        tr1 = calcuEMAdata(value,12);
        tr2 = calcuEMAdata(tr1,12);
        tr3 = calcuEMAdata(tr2,12);

        double yca;
        double tri;
        for (int j = 0; j < tr3.size(); j++) {
            if(j==0){
                tri = 0;
            }else{
                yca =  tr3.get(j-1);
                // A zero previous value is replaced by 1 to avoid dividing by zero. TRIX is the
                // percentage change of the triple-smoothed line from one bar to the next, and the
                // first bar is 0.
                if(yca==0){
                    yca =1;
                }
                tri = (tr3.get(j)-tr3.get(j-1))/yca*100;

            }
            TRIX_data.add(tri);
        }

        MATRIX_data.addAll(calcuMAdata(TRIX_data,9));
    }

    private void calculateBRARdata(){
        double p = 0;
        double q = 0;

        // The first 26 bars sum over every bar from 0 to j. Later bars use a sliding window of 26.
        for (int j = 0; j < dataList.size(); j++) {
            if(j<0+26){
                double HO = 0;
                double OL = 0;
                double HC = 0;
                double CL = 0;
                double BR;
                double AR;
                for (int i=0;i<j+1;i++){
                    if(i==0){
                        HO += Math.max(0,dataList.get(0).getKLine().getOpen());
                        HC+=0.0f;
                        OL += dataList.get(0).getKLine().getOpen()-dataList.get(0).getKLine().getLow();
                        CL += dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh();
                    }else{
                        HO += Math.max(0,dataList.get(i).getKLine().getOpen()-dataList.get(i-1).getKLine().getClose());
                        HC += Math.max(0,dataList.get(i-1).getKLine().getClose()-dataList.get(i).getKLine().getHigh());
                        OL += dataList.get(i).getKLine().getOpen()-dataList.get(i).getKLine().getLow();
                        CL += dataList.get(i).getKLine().getLow() - dataList.get(i).getKLine().getHigh();

                    }
                }
                if(HC==0){
                    HC=1;
                }
                if(CL==0){
                    CL=1;
                }
                // The (j+1) divisors cancel, so this is 100 times HO/HC. Zero sums were replaced
                // by 1 above to keep this division finite.
                p=GetFourWeiDouble((HO/(j+1))/(HC/(j+1))*100);
                if(HC==0){
                    BR=0;
                }else{
                    BR=p;
                }
                BR_data.add(BR);

                q=GetFourWeiDouble((OL/(j+1))/(CL/(j+1))*100);
                if(CL==0){
                    AR=0;
                }else{
                    AR=q;
                }
                AR_data.add(AR);
            }else{
                break;
            }

        }

        if(dataList.size()>0+26){
            for (int j = 0+26; j < dataList.size(); j++) {
                double HO = 0;
                double OL = 0;
                double HC = 0;
                double CL = 0;
                double BR;
                double AR;

                // This window covers the 26 bars ending at j. Since j >= 26, i never reaches 0, so
                // only the else branch runs here.
                for (int i=j;i>j-26;i--){
                    if(i==0){
                        HO += Math.max(0,dataList.get(0).getKLine().getOpen());
                        HC+=0.0f;
                        OL += dataList.get(0).getKLine().getOpen()-dataList.get(0).getKLine().getLow();
                        CL += dataList.get(0).getKLine().getLow() - dataList.get(0).getKLine().getHigh();
                    }else{
                        HO += Math.max(0,dataList.get(i).getKLine().getOpen()-dataList.get(i-1).getKLine().getClose());
                        HC += Math.max(0,dataList.get(i-1).getKLine().getClose()-dataList.get(i).getKLine().getHigh());
                        OL += dataList.get(i).getKLine().getOpen()-dataList.get(i).getKLine().getLow();
                        CL += dataList.get(i).getKLine().getLow() - dataList.get(i).getKLine().getHigh();

                    }
                }
                p=GetFourWeiDouble((HO/(26))/(HC/(26))*100);
                if(HC==0){
                    BR=0;
                }else{
                    BR=p;
                }
                BR_data.add(BR);

                q=GetFourWeiDouble((OL/(26))/(CL/(26))*100);
                if(CL==0){
                    AR=0;
                }else{
                    AR=q;
                }
                AR_data.add(AR);
            }
        }

    }

    private void calculateCCIdata(){
        List<Double> v_data;
        List<Double> m_data;
        List<Double> a_data;
        double M;
        double AVG;
        double cci;
        int k = 14;
        double tmp;

        // The first 14 entries are placeholders (1E-6 is the same value as 0.000001), so the
        // entries appended from index k on stay aligned with dataList.
        for (int j = 0; j < k; j++) {
            CCI_data.add(1E-6);
        }


        v_data = new ArrayList<Double>();
        QuoteSnapshot quoteSnapshot = null;
        for (int j = 0; j < dataList.size(); j++) {
            quoteSnapshot = dataList.get(j).getKLine();

            // This typical value averages open, high and close. Each CCI value compares it with
            // its 14-bar mean and is scaled by 0.015 times the value from calculateAVEDEV.
            tmp = (quoteSnapshot.getOpen()+quoteSnapshot.getHigh()+quoteSnapshot.getClose())/3;
            v_data.add(tmp);
        }

        m_data = calcuMAdata(v_data,14);
        a_data = calculateAVEDEV(v_data,14);

        for (int j = k; j < dataList.size(); j++) {
            M = v_data.get(j);
            AVG=  m_data.get(j);
            // a_data is read at j-k, while m_data and v_data are read at j.
            tmp =  a_data.get(j-k);
            // Example: M=105, AVG=100 and tmp=2 give 5/(2*0.015) = 166.67.
            cci =GetFourWeiDouble((M-AVG)/(tmp*0.015));
            CCI_data.add(cci);

        }

    }

    /**
     * Returns one entry per element of list. The first day entries are the 0.000001 placeholder;
     * from index day on, each entry is the population standard deviation (divided by day) of the
     * day values ending at that index. Example with day=2 and list [1,3,5]: index 2 uses 5 and 3,
     * mean 4, squared deviations 1+1=2, sqrt(2/2)=1, so the result is [ph, ph, 1].
     */
    private List<Double> calculateSTD(List<Double> list,int day){
        List<Double> grade = new ArrayList<>();
        double std;
        double total;
        double avg;
        double tmp;
        int num = day;
        for(int j=0;j<day;j++){
            grade.add(0.000001);
        }
        for(int j=day;j<list.size();j++){
            total=0;
            for (int k=j;k>j-num;k--){
                total+=list.get(k);
            }
            avg=total/day;
            total=0;
            for (int k=j;k>j-num;k--){
                tmp = Math.abs(avg-list.get(k));
                total+=tmp*tmp;
            }

            std=Math.sqrt(total/day);

            grade.add(std);
        }
        return grade;

    }


}
