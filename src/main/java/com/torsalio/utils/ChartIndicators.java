/*
 * Computes chart indicator series from K-line bars: a stochastic-style K line with three variants,
 * an exponential moving average, and a volume ratio built from sorted windows of bars. The EMA
 * rounds each step with round4, and searchFloorIndex supplies the binary search the volume ratio
 * needs. Results are written into lists the caller supplies or returned as new lists.
 */
package com.torsalio.utils;

import com.torsalio.dao.KLineChartDao;
import com.torsalio.model.QuoteSnapshot;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 图表 指标计算方法工具类
 *
 */
public class ChartIndicators {

    /**
     * Placeholder added in calcVolumeRatio for bars that have too few predecessors to form a
     * window.
     */
    private static final double EPSILON = 0.000001;

    /**
     * 得到指标STOCHASTIC的K值数组
     *
     * @param kls    k线数据
     * @param KList  指标STOCHASTIC的K值数组
     * @param opt    指标类型 0：STOCHASTIC指标 1:LWRSI指标 2:SRDKD指标
     * @param period 参考设置中的 周期 数量记录
     */
    public static void calcStochastic(List<KLineChartDao> kls, List<Double> KList, int opt, int period) {
        double eqVM = 0;//前面最小值
        double eqVX = 0;//前面最大值

        // The output is cleared first and then gets exactly one value per bar, so KList ends up
        // the same size as kls.
        KList.clear();

        if (period == 0)
            period = 8;

        //计算K线数量少于指定周期
        for (int i = 0; i < kls.size(); i++) {

            // Bars before index period use a growing window from bar 0 to bar i. Later bars are
            // handled below by a sliding window of exactly period bars ending at i.
            if (i >= period)
                continue;

            //计算分子和分母的值
            eqVX = kls.get(0).getKLine().getHigh();
            eqVM = kls.get(0).getKLine().getLow();

            for (int k = 0; k <= i; k++) {
                QuoteSnapshot kline = kls.get(k).getKLine();
                if (eqVX < kline.getHigh())
                    eqVX = kline.getHigh();
                if (eqVM > kline.getLow())
                    eqVM = kline.getLow();
            }
            double kvalue = 0;

            // A flat window, where high equals low, yields 100 instead of dividing by zero. With
            // high 12, low 8 and close 11, opt 0 or 2 gives (11-8)/4*100 = 75, and opt 1 gives
            // (12-11)/4*100 = 25.
            if (eqVX == eqVM) {
                kvalue = 100;
            } else {
                if (opt == 0)//STOCHASTIC指标
                    kvalue = (kls.get(i).getKLine().getClose() - eqVM) / (eqVX - eqVM) * 100;
                else if (opt == 1) //LWRSI指标
                    kvalue = (eqVX - kls.get(i).getKLine().getClose()) / (eqVX - eqVM) * 100;
                else//SRDKD指标
                    kvalue = (kls.get(i).getKLine().getClose() - eqVM) / (eqVX - eqVM) * 100;
            }
            KList.add(kvalue);
        }

        //计算周期内的值
        if (kls.size() > period) {
            for (int i = period; i < kls.size(); i++) {
                //计算分子和分母的值
                eqVX = kls.get(i - (period - 1)).getKLine().getHigh();
                eqVM = kls.get(i - (period - 1)).getKLine().getLow();

                for (int k = i - (period - 1); k <= i; k++) {
                    QuoteSnapshot kline = kls.get(k).getKLine();
                    if (eqVX < kline.getHigh())
                        eqVX = kline.getHigh();
                    if (eqVM > kline.getLow())
                        eqVM = kline.getLow();
                }

                double kvalue = 0;

                if (eqVX == eqVM) {
                    kvalue = 100;
                } else {
                    if (opt == 0)//STOCHASTIC指标
                        kvalue = (kls.get(i).getKLine().getClose() - eqVM) / (eqVX - eqVM) * 100;
                    else if (opt == 1) //LWRSI指标
                        kvalue = (eqVX - kls.get(i).getKLine().getClose()) / (eqVX - eqVM) * 100;
                    else//SRDKD指标
                        kvalue = (kls.get(i).getKLine().getClose() - eqVM) / (eqVX - eqVM) * 100;
                }
                KList.add(kvalue);
            }
        }
    }


    /**
     * 计算EMA平均值
     *
     * @param list   需要计算的参数
     * @param period 周期
     */
    public static List<Double> calcEma(List<Double> list, int period) {

        List<Double> result = new ArrayList<>();

        // Expects at least one value, since get(0) on an empty list throws. The first value seeds
        // the average unchanged apart from rounding.
        double last1 = round4(list.get(0));
        result.add(last1);


        for (int j = 1; j < list.size(); j++) {
            //计算EMA
            double t1 = round4(((period - 1) * last1 + list.get(j) * 2) / (period + 1));
            result.add(t1);
            last1 = t1;
        }
        return result;
    }

    /**
     * 计算量比
     *
     * @param kls    需要计算的参数
     * @param list   量比数据
     * @param period 评率数据
     * @param val    设置的浮动百分比
     */
    public static void calcVolumeRatio(List<KLineChartDao> kls, List<Double> list, int period, double val) {

        for (int k = 0; k < kls.size(); k++) {

            int iindex = k;

            // The first period bars get EPSILON, so the output stays aligned one-to-one with kls.
            // The list is appended to, not cleared.
            if (iindex < period) {
                list.add(EPSILON);
                continue;
            }

            // The window holds period+1 bars, from k-period to k inclusive. It is copied into sub2
            // so that sorting does not reorder kls.
            List<KLineChartDao> sub = kls.subList(iindex - period, iindex + 1);


            @SuppressWarnings("unchecked")
            List<KLineChartDao> sub2 = new ArrayList<KLineChartDao>();

            sub2.addAll(sub);

            //对子项排序
            Collections.sort(sub2);

            ArrayList<Double> arrayClose = new ArrayList<Double>();

            for (KLineChartDao k1 : sub2) {
                arrayClose.add(Double.valueOf(k1.getKLine().getClose()));
            }

            //计算M36(所有发量的总和)
            double s1 = 0;
            for (int i = 0; i < sub.size(); i++) {
                s1 += sub2.get(i).getKLine().getVolume();
            }

            double dclose = kls.get(iindex).getKLine().getClose();

            //上涨的价格
            int iupindex = (val != 0) ? arrayClose.indexOf(Double.valueOf(dclose * val)) : -1;

            if (val != 0 && iupindex == -1)
                iupindex = searchFloorIndex(arrayClose, dclose * val);
            else if (val == 0)
                iupindex = arrayClose.indexOf(Double.valueOf(dclose));


            //获取临时数集
            List<KLineChartDao> sub3 = sub2.subList(0, iupindex);

            double s2 = 0;
            //计算S36（所有子项之和）
            for (int i = 0; i < sub3.size(); i++) {
                s2 += sub3.get(i).getKLine().getVolume();
            }

            //s2为t, s1为m
            double result = (s2 / s1) * 100;

            //量比
            list.add(result);

        }

    }

    /**
     * 四位小数精度
     */
    public static double round4(double value) {
        // Locale.ROOT keeps '.' as the decimal separator so parseDouble can read the text back.
        // DecimalFormat rounds half-even, so 1.23456 becomes 1.2346.
        DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(df.format(value));
    }


    /**
     * 二分查找有序列表中最接近的值的下标
     */
    public static int searchFloorIndex(List<Double> arrayClose, double low) {

        if (arrayClose.size() == 1)
            return 0;

        int left = 0;
        int right = arrayClose.size() - 1;
        int half = -1;
        // Narrows left and right until they are adjacent, moving left up while the target exceeds
        // the middle value, then returns right. For [1, 2, 3, 4] and 2.5 it ends at left 1 and
        // right 2 and returns 2. With two or more values it never returns 0.
        while (right - left != 1) {
            half = (left + right) / 2;
            if (low > arrayClose.get(half)) {
                left = half;
            } else {
                right = half;
            }
        }
        return right;
    }
}
