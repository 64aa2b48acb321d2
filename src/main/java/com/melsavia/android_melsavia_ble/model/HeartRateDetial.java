/*
 * Holds one heart-rate exercise record decoded from a device packet. The static parse method reads
 * fixed byte offsets from 9 to 40 and fills the fields: sport type, start and end times, total
 * energy, and time, energy and heart-rate share for five zones. Energies are stored as the raw
 * value divided by 10. The remaining members are plain getters and setters plus a toString for
 * logging.
 */
package com.melsavia.android_melsavia_ble.model;

import android.content.Context;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

public class HeartRateDetial extends com.melsavia.android_melsavia_ble.model.Result {
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * Arrays.copyOfRange throws when a start offset exceeds the length, so datas needs at least 40
	 * bytes; a range running past the end is zero-padded. Bytes 0 to 8 are not read, and parse
	 * never sets index, year, month or day.
	 */
	public static HeartRateDetial parse(byte[] datas, Context context) {
		HeartRateDetial m = new HeartRateDetial();

		// One byte at offset 9 for the sport type; start and end times follow as two-byte values
		// at 10 and 12.
		m.setSport_type(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 9, 10)));
		m.setStart_time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 10, 12)));
		m.setEnd_time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 12, 14)));
		double temp = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 14, 16));
		// temp * 0.1 * 10 gives back temp, so this is round(temp) / 10 as a float. For example,
		// raw 1234 becomes 123.4.
		float t = Math.round(temp * 0.1 * 10) / 10.0F;
		m.setEnergy(t);
		// Five two-byte zone times at offsets 16, 18, 20, 22 and 24.
		m.setR1Time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 16, 18)));
		m.setR2Time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 18, 20)));
		m.setR3Time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 20, 22)));
		m.setR4Time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 22, 24)));
		m.setR5Time(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 24, 26)));
		// Five two-byte zone energies at offsets 26 to 35, each scaled by the same divide-by-10
		// rounding as the total energy.
		temp = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 26, 28));
		t = Math.round(temp * 0.1 * 10) / 10.0F;
		m.setR1Energy(t);
		temp = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 28, 30));
		t = Math.round(temp * 0.1 * 10) / 10.0F;
		m.setR2Energy(t);
		temp = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 30, 32));
		t = Math.round(temp * 0.1 * 10) / 10.0F;
		m.setR3Energy(t);
		temp = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 32, 34));
		t = Math.round(temp * 0.1 * 10) / 10.0F;
		m.setR4Energy(t);
		temp = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 34, 36));
		t = Math.round(temp * 0.1 * 10) / 10.0F;
		m.setR5Energy(t);
		// Five single-byte zone heart-rate shares at offsets 36 to 40.
		m.setR1Hr(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 36, 37)));
		m.setR2Hr(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 37, 38)));
		m.setR3Hr(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 38, 39)));
		m.setR4Hr(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 39, 40)));
		m.setR5Hr(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 40, 41)));

		return m;
	}

	private static final long serialVersionUID = 1L;
	// 锻炼类型
	private int sport_type;
	// 开始时间
	private int start_time;
	// 结束时间
	private int end_time;
	// 锻炼能量
	private float energy;
	// 区间1锻炼时间
	private int r1Time;
	// 区间2锻炼时间
	private int r2Time;
	// 区间3锻炼时间
	private int r3Time;
	// 区间4锻炼时间
	private int r4Time;
	// 区间5锻炼时间
	private int r5Time;
	/**
	 * Per-zone energy, holding the raw two-byte value divided by 10.
	 */
	private float r1Energy;
	private float r2Energy;
	private float r3Energy;
	private float r4Energy;
	private float r5Energy;
	// 区间1心跳占比
	private int r1Hr;
	// 区间2心跳占比
	private int r2Hr;
	// 区间3心跳占比
	private int r3Hr;
	// 区间4心跳占比
	private int r4Hr;
	// 区间5心跳占比
	private int r5Hr;

	/**
	 * Defaults to -1 because parse does not assign it.
	 */
	int index = -1;

	/**
	 * Package-private date parts that stay 0 unless a setter is called.
	 */
	int year;
	int month;
	int day;

	public int getSport_type() {
		return sport_type;
	}

	public void setSport_type(int sport_type) {
		this.sport_type = sport_type;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public float getEnergy() {
		return energy;
	}

	public void setEnergy(float energy) {
		this.energy = energy;
	}

	public int getR1Time() {
		return r1Time;
	}

	public void setR1Time(int r1Time) {
		this.r1Time = r1Time;
	}

	public int getR2Time() {
		return r2Time;
	}

	public void setR2Time(int r2Time) {
		this.r2Time = r2Time;
	}

	public int getR3Time() {
		return r3Time;
	}

	public void setR3Time(int r3Time) {
		this.r3Time = r3Time;
	}

	public int getR4Time() {
		return r4Time;
	}

	public void setR4Time(int r4Time) {
		this.r4Time = r4Time;
	}

	public int getR5Time() {
		return r5Time;
	}

	public void setR5Time(int r5Time) {
		this.r5Time = r5Time;
	}

	public float getR1Energy() {
		return r1Energy;
	}

	public void setR1Energy(float r1Energy) {
		this.r1Energy = r1Energy;
	}

	public float getR2Energy() {
		return r2Energy;
	}

	public void setR2Energy(float r2Energy) {
		this.r2Energy = r2Energy;
	}

	public float getR3Energy() {
		return r3Energy;
	}

	public void setR3Energy(float r3Energy) {
		this.r3Energy = r3Energy;
	}

	public float getR4Energy() {
		return r4Energy;
	}

	public void setR4Energy(float r4Energy) {
		this.r4Energy = r4Energy;
	}

	public float getR5Energy() {
		return r5Energy;
	}

	public void setR5Energy(float r5Energy) {
		this.r5Energy = r5Energy;
	}

	public int getR1Hr() {
		return r1Hr;
	}

	public void setR1Hr(int r1Hr) {
		this.r1Hr = r1Hr;
	}

	public int getR2Hr() {
		return r2Hr;
	}

	public void setR2Hr(int r2Hr) {
		this.r2Hr = r2Hr;
	}

	public int getR3Hr() {
		return r3Hr;
	}

	public void setR3Hr(int r3Hr) {
		this.r3Hr = r3Hr;
	}

	public int getR4Hr() {
		return r4Hr;
	}

	public void setR4Hr(int r4Hr) {
		this.r4Hr = r4Hr;
	}

	public int getR5Hr() {
		return r5Hr;
	}

	public void setR5Hr(int r5Hr) {
		this.r5Hr = r5Hr;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Lists only the decoded packet fields; index, year, month and day are not included.
	 */
	@Override
	public String toString() {
		return "HeartRateDetial [sport_type=" + sport_type + ", start_time=" + start_time + ", end_time=" + end_time
				+ ", energy=" + energy + ", r1Time=" + r1Time + ", r2Time=" + r2Time + ", r3Time=" + r3Time + ", r4Time="
				+ r4Time + ", r5Time=" + r5Time + ", r1Energy=" + r1Energy + ", r2Energy=" + r2Energy + ", r3Energy="
				+ r3Energy + ", r4Energy=" + r4Energy + ", r5Energy=" + r5Energy + ", r1Hr=" + r1Hr + ", r2Hr=" + r2Hr
				+ ", r3Hr=" + r3Hr + ", r4Hr=" + r4Hr + ", r5Hr=" + r5Hr + "]";
	}

}
