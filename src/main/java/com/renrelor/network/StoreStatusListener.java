/*
 * A status callback whose status is a StoreStatus, which counts the bytes received against an
 * expected total.
 */
package com.renrelor.network;

/**
 * 进度状态监听器
 */
public  interface StoreStatusListener extends StatusCallback<StoreStatusListener.StoreStatus> {
    /**
     * 状态对象:用于保存存储状态信息
     */
    public static  final class StoreStatus {
        private long totalSize;
        private long receivedSize;

        public StoreStatus(long totalSize) {
            this.totalSize = totalSize;
            this.receivedSize = 0L;
        }

        public final long getTotalSize() {
            return this.totalSize;
        }

        public final void addReceived(long size) {
            this.receivedSize += size;
        }

        public final long getReceivedSize() {
            return this.receivedSize;
        }

        /**
         * Integer percentage, rounded down: with totalSize 200 and receivedSize 50, 100 * 50 / 200
         * gives 25. Multiplying first keeps the fraction, and a totalSize of zero throws
         * ArithmeticException.
         */
        public final long getPercent() {
            return 100L * this.receivedSize / this.totalSize;
        }

        @Override
        public final String toString() {
            return String.format("StoreStatus-->totalSize:%1$d  receivedSize:%2$d", new Object[]{Long.valueOf(this.totalSize), Long.valueOf(this.receivedSize)});
        }
    }
}
