/*
 * Collects device, battery, debug and hardware statistics and reports them to
 * whitetile2_nti_eat_srv at most once every six hours. reporty posts reportNtiData to the
 * main-thread handler, which checks the last report time kept in DeviceInfo2 before filling and
 * sending fields. A static Timer samples battery percentage, voltage and ADB state every 12
 * minutes; after five samples it writes them to DeviceInfo2 as JSON arrays and stops. Each report
 * therefore sends the series gathered after an earlier report started sampling. The timer, task
 * and sample vectors are static and shared by all instances.
 */
package com.ixvotec.util.identity.report;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.ixvotec.channel.ChannelUtil;
import com.ixvotec.kinfoc.report.ReportDeviceInfo;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.thread.MainThreadHandler;
import com.ixvotec.util.identity.DeviceInfo2;
import com.ixvotec.util.identity.ReportBase;
import com.ixvotec.util.identity.UserIdHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class NtiEatServiceReport extends ReportBase{

    private static final String TAG = NtiEatServiceReport.class.getSimpleName();

    /* 每隔12分钟查询一次数据，取5个点即一小时的数据做采样 */
    private static Timer sampleTimer;
    /**
     * Set together with sampleTimer and cleared by deInit; a non-null sampleTimer is what marks
     * sampling as running.
     */
    private static TimerTask sampleTask;

    /** 全局变量 **/
    private static Vector<Integer> batteryPercents = new Vector<Integer>();
    /**
     * Vector is synchronized; the timer thread appends here, and startBatterySampling clears it on
     * the calling thread.
     */
    private static Vector<Integer> batteryVoltages = new Vector<Integer>();
    private static Vector<Integer> adbStates = new Vector<Integer>();
    /**
     * Five samples at a 12-minute period: samples come at 0, 12, 24, 36 and 48 minutes, and the
     * series are written at the 48-minute sample.
     */
    private static final int BATCH_SIZE = 5;

    // 初始化
    public NtiEatServiceReport() {
        super("whitetile2_nti_eat_srv");

        // Runs on every construction, including the one inside reportNtiData, so the anti flag is
        // set again on each report.
        if (isAntiEnabled()) {
            DeviceInfo2.getInstanse().setGameIsAnti(true);
        }
    }

    public static void deInit() {
        // 停止定时器
        if (sampleTimer != null) {
            // Cancelling, purging and nulling lets a later startBatterySampling create a fresh
            // timer; this also works when called from inside the timer's own task.
            sampleTimer.cancel();
            sampleTimer.purge();
            sampleTimer = null;
        }

        if (sampleTask != null) {
            sampleTask.cancel();
            sampleTask = null;
        }
    }

    private boolean isAntiEnabled() {
        // 读取meta-data中的isanti
        int metaValue = ChannelUtil.getMetaDataInt(GameApp.mContext, "isanti");
        // Any metaValue other than 1 counts as disabled.
        return metaValue == 1;
    }

    private final static long REPORT_INTERVAL_MS = TimeUnit.HOURS.toMillis(6);
    // 每隔多长时间采样一次
    private final static long SAMPLE_PERIOD_MS = TimeUnit.MINUTES.toMillis(12);

    // 上报数据
    private static void reportNtiData() {
        /* 获取当前时间 */
        long wallClockMs = System.currentTimeMillis();

        Context context = GameApp.mContext;
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstanse();

            long lastReportMs = deviceInfo.getLastNtiEatSrvReportTime();
            // If the wall clock has moved back before the stored time, currDelta is negative and
            // no report is sent until six hours past the stored time.
            long currDelta = wallClockMs - lastReportMs;

            // 判断是否满足上报间隔
            if (currDelta >= REPORT_INTERVAL_MS) {

                NtiEatServiceReport report = new NtiEatServiceReport();
                String timeString = DateFormat.format("yyyy-MM-dd HH:mm:ss",new Date()).toString();

                // Milliseconds are turned into seconds and cast to int.
                report.set("start_time", (int)(deviceInfo.getPermanentServiceStartTime() / 1000L));

                // 更新手机开机时间
                report.updateDeviceRebootTime();
                // 设备启动次数
                report.set("boot_times", deviceInfo.getDeviceRebootTimes());
                // 当前开机时间，单位为1分钟
                report.set("boot_time", deviceInfo.getDeviceRebootTime());
                // 设备充电次数
                report.set("charge_times", deviceInfo.getDeviceChargeTimes());
                // 设备关机次数
                report.set("shutdown_times", 0);

                // 获取多期电量
                report.set("voltage_serial", deviceInfo.getBatteryVotageSerial());
                // 获取多期电量百分值
                report.set("percent_serial",  deviceInfo.getBatteryPercentSerial());
                // 获取调试模式
                report.set("debug_serial",  deviceInfo.getDebugModeSerial());
                // 启动采样
                startBatterySampling();

                // CPU名称
                report.set("cpu_name", getCpuBrand());
                // 屏幕分辨率
                report.set("resolution", ReportDeviceInfo.getScreenSize(context));
                // 传感器类型
                report.set("sensor", getSensorStats());
                // 单次调试时间，固定上报0
                report.set("debug_time", 0);
                // 当前did
                report.set("did", UserIdHelper.readUserId(context));
                // 上报日期时间字符串
                report.set("uptime2", timeString);
                // 上报时间戳(单位为秒)
                report.set("uptime", (int)(System.currentTimeMillis() / 1000L));
                // 网络类型
                report.set("network", NetworkUtil.getNetworkState(context));
                // CPU核数
                report.set("cpu_core", Runtime.getRuntime().availableProcessors());
                // GPU信息
                report.set("gpu_renderer", deviceInfo.getGpuGlRenderer());
                report.set("gpu_vendor", deviceInfo.getGpuGlVendor());
                report.set("gpu_version", deviceInfo.getGpuGlVersion());
                // MAC地址
                report.set("mac", ReportDeviceInfo.getMacAddress(context));
                // 蓝牙MAC
                report.set("bluetooth", ReportDeviceInfo.getBluetoothMacAddress());
                // IMSI
                report.set("imsi", ReportDeviceInfo.getIMSI(context));

                // 正式上报
                NativeUtil.reportData(report.getTableName(), report.buildToReportStr(), true);

                // Stored only after reportData returns; if anything above throws, the time stays
                // unchanged and the next reporty call tries again.
                deviceInfo.setLastNtiEatSrvReportTime(System.currentTimeMillis());

            }
    }

    // 启动电量与调试模式采样
    private static void startBatterySampling() {
        // 没有启动过采样定时器则进行创建并启动
        if (sampleTimer == null) {
            // 清空采样数组
            batteryPercents.clear();
            batteryVoltages.clear();
            adbStates.clear();

            sampleTimer = new Timer();
            // Runs on the Timer's own thread, not the main thread.
            sampleTask = new TimerTask()
            {
                @Override
                public void run() {

                    Context context = GameApp.mContext;
                    DeviceInfo2 deviceInfo = DeviceInfo2.getInstanse();

                    batteryPercents.add(deviceInfo.getCurrentBatteryPercentage());
                    batteryVoltages.add(deviceInfo.getCurrentBatteryVoltage());
                    // ADB_ENABLED defaults to 0 when the setting is absent.
                    adbStates.add(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0));

                    // Only the percent vector's size is checked; all three vectors grow together,
                    // one entry per run.
                    if(batteryPercents.size() >= BATCH_SIZE) {
                        // 批量写入serial

                        deviceInfo.setBatteryPercentSerial(new JSONArray(batteryPercents).toString());
                        deviceInfo.setBatteryVotageSerial(new JSONArray(batteryVoltages).toString());
                        deviceInfo.setDebugModeSerial(new JSONArray(adbStates).toString());

                        // 清除，结束数据采集定时器
                        deInit();
                    }
                }
            };

            // A delay of 0 takes the first sample right away.
            sampleTimer.schedule(sampleTask, 0, SAMPLE_PERIOD_MS);
        }
    }

    public static String getCpuBrand() {
        FileReader fr = null;
        BufferedReader br = null;

        String hardware = "";

        try {
            // Reads the first line containing "Hardware" or "model name" and returns the text
            // after the colon and its following whitespace.
            fr = new FileReader("/proc/cpuinfo");
            if (fr != null) {
                br = new BufferedReader(fr);
                String line = "";
                while ((line = br.readLine()) != null) {
                    if (line.contains("Hardware") || line.contains("model name")) {
                        // Splits into at most two parts, e.g. "Hardware\t: X" gives "X". A line
                        // whose colon has no whitespace after it yields one part, so hardware
                        // stays "", yet the loop still stops.
                        String[] array = line.split(":\\s+", 2);
                        if (array != null && array.length == 2) {
                            hardware = array[1];
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // Both readers are closed in separate try blocks, so a failure closing one does not
            // skip the other.
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        // Returns "" when the file cannot be read or has no matching line.
        return hardware;

    }

    public static int getSensorStats() {
        int result = 0;
        // Sensor types of 32 and above take bits from 31 downward, one bit per sensor in list
        // order.
        int exSensorIndex = 31;

        Context context = GameApp.mContext;
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for(Sensor sensor : sensorList) {
            // 取传感器枚举值
            int sensorType = sensor.getType();

            // 0为无效值，不计入
            if(sensorType <= 0){
                // Type 0 and negative types are skipped, so bit 0 is never set.
                continue;
            }

            if(sensorType < 32) {
                // 枚举值小于32的传感器映射到32位整数对应的比特位上
                result |= (0x01 << sensorType);
            }else {
                // 其余传感器从第31位开始依次递减映射

                result |= (0x01 << exSensorIndex);
                // Every sensor of type 32 or above uses up a new bit even when its type repeats. A
                // type-31 sensor and the first extended sensor both set bit 31, and bit 31 makes
                // the result negative.
                exSensorIndex -= 1;
            }
        }

        return result;
    }

    public static boolean reporty() {
        // The call runs later on the main thread; the return value does not reflect whether a
        // report was sent.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable, including failure to read the did or device info, is
                    // swallowed here.
                    reportNtiData();
                } catch (Throwable e) {
                }
            }
        });
        // 异步执行，直接返回true
        return true;
    }


    /**
     * 用当前时间减去开机后流逝的时间得到开机时刻（单位为分钟），
     * 与上次记录的开机时刻相差超过2分钟则视为重启过，
     * 更新开机时刻并累加重启次数
     */
    public void updateDeviceRebootTime() {
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstanse();


            long sysTimeMs = SystemClock.elapsedRealtime();
            long currentTimeMs = System.currentTimeMillis();
            // E.g. 6,000,000 ms now minus 600,000 ms since boot gives a boot instant of 5,400,000
            // ms, which is 90 minutes.
            long rebootTimeMs = currentTimeMs - sysTimeMs; // 代表当前时钟开始的时间

            int rebootTime = (int)(rebootTimeMs / 1000L / 60L);

            // 获得和上次开机时间的差距
            int lastRebootTime = deviceInfo.getDeviceRebootTime();
            // A change of 3 minutes or more counts as a reboot, so setting the wall clock by that
            // much also raises the count.
            int delta = Math.abs(rebootTime - lastRebootTime);
            // 开机时间相差超过2分钟代表重新启动过
            if(delta > 2) {
                // 更新时间值和开机次数
                deviceInfo.setDeviceRebootTime(rebootTime);
                int rebootTimes = deviceInfo.getDeviceRebootTimes();
                // Not atomic; two overlapping calls could both read the same count.
                deviceInfo.setDeviceRebootTimes(rebootTimes + 1);
            }

    }
}
