/*
 * Packs a node's report behavior into one int and decodes it along three independent groups:
 * batching, parallelism and retry. Batch modes use bits 16 to 19, parallel modes the low values 1
 * and 2, and retry modes 256, 512 and 1024, so OR-ing one value from each group gives a single
 * flag that holds one choice per group. Each static getter returns 0 when the whole flag is 0.
 * Otherwise it masks the bits of its own group and falls back to that group's default when none of
 * them is set.
 */
package com.talsalin.report.behavior;

public interface BehaviorType {

    int REPORT_BEHAVIOR_DEFAULT = 0;

    /**
     * Weight is checked before time share, and time share before promptly, so a flag with both (1
     * << 18) and (1 << 19) set yields REPORT_BEHAVIOR_WEIGHT. A nonzero flag with no batch bit
     * returns BatchType.REPORT_BEHAVIOR_DEFAULT, which is (1 << 16), not 0.
     */
    static int getBatchType(int behaviorFlag) {
        if (behaviorFlag == REPORT_BEHAVIOR_DEFAULT) {
            return REPORT_BEHAVIOR_DEFAULT;
        }
        if ((behaviorFlag & BatchType.REPORT_BEHAVIOR_WEIGHT) == BatchType.REPORT_BEHAVIOR_WEIGHT) {
            return BatchType.REPORT_BEHAVIOR_WEIGHT;
        }
        if ((behaviorFlag & BatchType.REPORT_BEHAVIOR_TIME_SHARE) == BatchType.REPORT_BEHAVIOR_TIME_SHARE) {
            return BatchType.REPORT_BEHAVIOR_TIME_SHARE;
        }
        if ((behaviorFlag & BatchType.REPORT_BEHAVIOR_PROMPTLY) == BatchType.REPORT_BEHAVIOR_PROMPTLY) {
            return BatchType.REPORT_BEHAVIOR_PROMPTLY;
        }
        return BatchType.REPORT_BEHAVIOR_DEFAULT;
    }

    /**
     * Only the value 2 is tested, so flags 2 and 3 both give SERIAL, and any other nonzero flag
     * gives PARALLEL.
     */
    static int getParallelType(int behaviorFlag) {
        if (behaviorFlag == REPORT_BEHAVIOR_DEFAULT) {
            return REPORT_BEHAVIOR_DEFAULT;
        }
        if ((behaviorFlag & ParallelType.REPORT_BEHAVIOR_SERIAL) == ParallelType.REPORT_BEHAVIOR_SERIAL) {
            return ParallelType.REPORT_BEHAVIOR_SERIAL;
        }
        return ParallelType.REPORT_BEHAVIOR_PARALLEL;
    }

    /**
     * FOLLOW wins when both FOLLOW and RESOLUTE are set. For example, (1 << 17) | 2 | 1024 gives
     * RESOLUTE here, and the other getters give PROMPTLY and SERIAL.
     */
    static int getRetryType(int behaviorFlag) {
        if (behaviorFlag == REPORT_BEHAVIOR_DEFAULT) {
            return REPORT_BEHAVIOR_DEFAULT;
        }
        if ((behaviorFlag & RetryType.REPORT_BEHAVIOR_RETRY_FOLLOW) == RetryType.REPORT_BEHAVIOR_RETRY_FOLLOW) {
            return RetryType.REPORT_BEHAVIOR_RETRY_FOLLOW;
        }
        if ((behaviorFlag & RetryType.REPORT_BEHAVIOR_RETRY_RESOLUTE) == RetryType.REPORT_BEHAVIOR_RETRY_RESOLUTE) {
            return RetryType.REPORT_BEHAVIOR_RETRY_RESOLUTE;
        }
        return RetryType.REPORT_BEHAVIOR_RETRY_AUTO;
    }

    interface BatchType {
        /**
         * 上报模式
         */
        int REPORT_BEHAVIOR_DEFAULT = (1 << 16);
        /**
         * 此节点一旦有上报任务插入立即上报
         */
        int REPORT_BEHAVIOR_PROMPTLY = (1 << 17);
        /**
         * 此节点按照时间片进行上报
         */
        int REPORT_BEHAVIOR_TIME_SHARE = (1 << 19);
        /**
         * 上报模式 按权重上报
         */
        int REPORT_BEHAVIOR_WEIGHT = (1 << 18);

    }

    interface ParallelType {
        /**
         * 上报模式 此节点批次任务可并行运行
         */
        int REPORT_BEHAVIOR_PARALLEL = BehaviorType.REPORT_BEHAVIOR_DEFAULT + 1;
        /**
         * 上报模式 此节点批次任务串行执行
         */
        int REPORT_BEHAVIOR_SERIAL = BehaviorType.REPORT_BEHAVIOR_DEFAULT + 2;
    }

    interface RetryType {
        /**
         * 此模式下 遇到网络错误将跟随下次上报时间在进行
         */
        int REPORT_BEHAVIOR_RETRY_FOLLOW = BehaviorType.REPORT_BEHAVIOR_DEFAULT + 256;
        /**
         * 在此模式下 必须担保全部上报数据成功后才能退出上报周期 否则将一直重试
         */
        int REPORT_BEHAVIOR_RETRY_RESOLUTE = BehaviorType.REPORT_BEHAVIOR_DEFAULT + 1024;
        /**
         * 上报模式 自动重试上报
         */
        int REPORT_BEHAVIOR_RETRY_AUTO = BehaviorType.REPORT_BEHAVIOR_DEFAULT + 512;
    }
}
