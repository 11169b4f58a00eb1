package com.wellebex.quote.base;

/**
 * The parts of up to three quote replies gathered by QuoteComboResponse.
 */
public class QuoteComboData<T, K, V> {
    private T data1;
    private K data2;
    private V data3;

    public T getData1() {
        return data1;
    }

    public void setData1(T data1) {
        this.data1 = data1;
    }

    public K getData2() {
        return data2;
    }

    public void setData2(K data2) {
        this.data2 = data2;
    }

    public V getData3() {
        return data3;
    }

    public void setData3(V data3) {
        this.data3 = data3;
    }
}
