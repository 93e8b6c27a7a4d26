/*
 * Drives a printer through one port held in a static field, chosen by whichever getPrinterInstance
 * overload runs first: an AIDL service, Bluetooth, USB, WiFi or serial. Every print and setting
 * command ends in sendBytesData, which splits the bytes by port type and returns the length or a
 * negative code; most commands reach it through printText, which encodes a string with
 * charsetName. The byte-command methods ignore or return those codes. The TSPL methods first check
 * their arguments against paperWidthTSPL and paperHeightTSPL, then turn -1 and -3 into exceptions.
 * Status queries drain stale input with read, send a query, then poll read with sleeps. Border
 * calls leave mLineWidth behind for later area text, and a caller runs getPrinterInstance, then
 * openConnection, then commands, with closeConnection clearing mPrinter for the next connection.
 */
package com.printer.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.LablePaperType;
import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.PrinterConstants.TwoDarCodeType;
import com.printer.sdk.aidl.AIDLPort;
import com.printer.sdk.application.MyApplication;
import com.printer.sdk.bluetooth.BluetoothPort;
import com.printer.sdk.exception.ParameterErrorException;
import com.printer.sdk.exception.PrinterPortNullException;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.exception.WriteException;
import com.printer.sdk.listener.OnPrintListener;
import com.printer.sdk.serial.SerialPort;
import com.printer.sdk.usb.USBPort;
import com.printer.sdk.utils.Utils;
import com.printer.sdk.utils.XLog;
import com.printer.sdk.wifi.WiFiPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class PrinterInstance {
	private static final String TAG = "PrinterInstance";
	/**
	 * Static, so every PrinterInstance shares it: the public serial constructor replaces the port
	 * the singleton sends through, even when its own object is not kept as mPrinter. A failed
	 * serial open sets it to null, after which sends return -1 and TSPL calls throw
	 * PrinterPortNullException.
	 */
	private static BasePrinterPort myPrinterPort;
	/**
	 * Encoding that printText uses for every string command, TSPL and plain text alike;
	 * setCharsetName accepts any name, while setCharsetNameTSPL accepts only four spellings.
	 */
	private String charsetName = "gb18030";// 字符编码
	/**
	 * Set by the getPrinterInstance overloads only while it is null. closeConnection and a failed
	 * port open set it back to null, and that lets the next factory call build a new port.
	 */
	public static PrinterInstance mPrinter = null;
	private MyApplication myApplication;

	/**
	 * Used by the no-argument factory: the port wraps the object returned by
	 * MyApplication.getApplication(), so that application object must exist before the first call.
	 * The paper sizes assigned here repeat the field initializers, as they do in every
	 * constructor.
	 */
	private PrinterInstance() {
		XLog.setLEVEL(XLog.VERBOSE);
		paperWidth = 576;
		mLineWidth = 0;
		paperWidthTSPL = 440;
		paperHeightTSPL = 1500;
		myApplication = MyApplication.getApplication();
		myPrinterPort = new AIDLPort(myApplication);
	}

	/**
	 * Whichever overload runs first fixes the port type. While mPrinter is set, every later call
	 * of any overload returns that instance and ignores its arguments, so moving from, say, USB to
	 * Bluetooth needs closeConnection first. Synchronized on the class, so two threads cannot both
	 * build an instance.
	 */
	public synchronized static PrinterInstance getPrinterInstance() {
		if (mPrinter == null) {
			mPrinter = new PrinterInstance();
		}
		return mPrinter;
	}

	/**
	 * Builds a BluetoothPort for the given device and passes the Handler to it unchanged; nothing
	 * is opened until openConnection.
	 */
	private PrinterInstance(BluetoothDevice mdevices, Handler handler) {
		XLog.setLEVEL(XLog.VERBOSE);
		paperWidth = 576;
		mLineWidth = 0;
		paperWidthTSPL = 440;
		paperHeightTSPL = 1500;
		myPrinterPort = new BluetoothPort(mdevices, handler);
	}

	/**
	 * Bluetooth factory, with the same first-call-wins rule as the no-argument overload.
	 */
	public synchronized static PrinterInstance getPrinterInstance(BluetoothDevice bthDevice, Handler handler) {
		if (mPrinter == null) {
			mPrinter = new PrinterInstance(bthDevice, handler);
		}
		return mPrinter;
	}

	/**
	 * Builds a USBPort from the Context, device and Handler; no connection is made here.
	 */
	private PrinterInstance(Context context, UsbDevice usbDevice, Handler handler) {
		XLog.setLEVEL(XLog.VERBOSE);
		paperWidth = 576;
		mLineWidth = 0;
		paperWidthTSPL = 440;
		paperHeightTSPL = 1500;
		myPrinterPort = new USBPort(context, usbDevice, handler);
	}

	/**
	 * USB factory, with the same first-call-wins rule.
	 */
	public synchronized static PrinterInstance getPrinterInstance(Context context, UsbDevice usbDevice, Handler handler) {
		if (mPrinter == null) {
			mPrinter = new PrinterInstance(context, usbDevice, handler);
		}
		return mPrinter;
	}

	/**
	 * Builds a WiFiPort for the address and port number; connecting is left to openConnection.
	 */
	private PrinterInstance(String ipAddress, int portNumber, Handler handler) {
		XLog.setLEVEL(XLog.VERBOSE);
		paperWidth = 576;
		mLineWidth = 0;
		paperWidthTSPL = 440;
		paperHeightTSPL = 1500;
		myPrinterPort = new WiFiPort(ipAddress, portNumber, handler);
	}

	/**
	 * WiFi factory, with the same first-call-wins rule.
	 */
	public synchronized static PrinterInstance getPrinterInstance(String ipAddress, int portNumber, Handler handler) {
		if (mPrinter == null) {
			mPrinter = new PrinterInstance(ipAddress, portNumber, handler);
		}
		return mPrinter;
	}

	/**
	 * This constructor is public, unlike the others; a failure to open the serial device is
	 * printed and leaves no port, so later sends return -1.
	 */
	public PrinterInstance(File device, int baudrate, int flags, int ctsrts, Handler handler) {
		XLog.setLEVEL(XLog.VERBOSE);
		paperWidth = 576;
		mLineWidth = 0;
		paperWidthTSPL = 440;
		paperHeightTSPL = 1500;
		try {
			myPrinterPort = new SerialPort(device, baudrate, flags, ctsrts, handler);
		} catch (Exception e) {
			e.printStackTrace();
			myPrinterPort = null;
		}
	}

	/**
	 * Serial factory. It calls the public constructor, so a failed open still stores an instance
	 * whose port is null. openConnection on that instance returns false without clearing mPrinter,
	 * so closeConnection is needed before another factory call can build a new port.
	 */
	public synchronized static PrinterInstance getPrinterInstance(File device, int baudrate, int flags, int ctsrts, Handler handler) {
		if (mPrinter == null) {
			mPrinter = new PrinterInstance(device, baudrate, flags, ctsrts, handler);
		}
		return mPrinter;
	}

	/**
	 * Returns false at once when no port exists, and mPrinter then stays set. Otherwise it returns
	 * the port's open() result. A false result clears mPrinter, so the next getPrinterInstance
	 * call constructs a fresh port instead of reusing the failed one.
	 */
	public boolean openConnection(){
		XLog.d(TAG, "yxz at PrinterInstance.java openConnection()  ----begin");
		boolean isConnected = false;
		if(myPrinterPort == null){
			XLog.e(TAG, "yxz at PrinterInstance.java openConnection() no init the printer and myPrinterPort is null");
			return isConnected;
		}
		if(myPrinterPort instanceof AIDLPort){
			
		}
		isConnected = myPrinterPort.open();
	 	if(!isConnected){
        	mPrinter = null;
        }
		XLog.e(TAG,"yxz at PrinterInstance.java openConnection() ----end");
		return isConnected;
	}

	/**
	 * Closes the port when there is one and clears mPrinter in every case. The static port
	 * reference is kept until a constructor replaces it, so an old PrinterInstance reference still
	 * routes calls to that closed port object.
	 */
	public void closeConnection() {
		if(myPrinterPort == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
		}else{
			myPrinterPort.close();
		}
		mPrinter=null;
	}
	
	/**
	 * Returns the data length on success, -1 with no port, -2 for null or empty data and -3 when a
	 * write reports a negative value.
	 */
	public int sendBytesData(byte[] srcData) {
		// Splits the data by port type. Serial ports get 512-byte packets with a 20 ms pause after
		// each full one, USB and AIDL ports get 16 KB packets with a 5 ms pause, and any other
		// port gets a single write. A negative write stops the send, and packets already written
		// stay sent.
		XLog.d(TAG, "yxz at PrinterInstance.java sendBytesData() -------begin");
		int isSendSuccess = 0;
		if(myPrinterPort == null){
			XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! myPrinterPort is null");
			isSendSuccess = -1;
			return isSendSuccess;
		}
		if(srcData == null || srcData.length == 0){
			XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! srcData is null or srcData has no srcData!");
			isSendSuccess = -2;
			return isSendSuccess;
		}
		if(myPrinterPort instanceof SerialPort){
			// 串口按512字节分包发送
			int packetSize = 512;
			// num counts full packets and temp holds the tail: 1300 bytes give num = 2, so two
			// 512-byte writes, then a 276-byte write of the rest.
			int num = srcData.length/packetSize;
			byte per[] = new byte[packetSize];
			byte temp[] = new byte[srcData.length - packetSize*num];
			// With fewer than 512 bytes num is 0, so the else branch writes the whole array at
			// once and skips the pause.
			if(num>=1){
				for(int i=0;i<=num-1;i++){
					System.arraycopy(srcData, i*packetSize, per, 0, packetSize);
					// Each full packet's write result is checked, as the remainder's is below.
					isSendSuccess = myPrinterPort.write(per);
					if(isSendSuccess<0){
						XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! 第"+i+"包发送失败");
						isSendSuccess = -3;
						return isSendSuccess;
					}
					try {
						// The pause follows every full packet, including the last one before the
						// tail. An interrupt is printed and the loop carries on, with the thread's
						// interrupt flag left cleared.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.arraycopy(srcData, num*packetSize, temp, 0, srcData.length-packetSize*num);
				isSendSuccess = myPrinterPort.write(temp);
				if(isSendSuccess<0){
					XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! 第"+num+"包发送失败");
					isSendSuccess = -3;
					return isSendSuccess;
				}
			}else{
				//数据长度小于一个分包时直接发送
				isSendSuccess = myPrinterPort.write(srcData);
				if(isSendSuccess<0){
					XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! SerialPort 第"+num+"包发送失败");
					isSendSuccess = -3;
					return isSendSuccess;
				}
			}
		}else if(myPrinterPort instanceof USBPort || myPrinterPort instanceof AIDLPort){
			// USB/AIDL按16K分包发送
			int packetSize = 16*1024;
			// Same split with 16384-byte packets: 40000 bytes give two full writes of 16384 and a
			// tail of 7232.
			int num = srcData.length/packetSize;
			byte per[] = new byte[packetSize];
			byte temp[] = new byte[srcData.length - packetSize*num];
			if(num>=1){
				for(int i=0;i<=num-1;i++){
					System.arraycopy(srcData, i*packetSize, per, 0, packetSize);
					isSendSuccess = myPrinterPort.write(per);
					if(isSendSuccess<0){
						XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! USBPort 第"+i+"包发送失败");
						isSendSuccess = -3;
						return isSendSuccess;
					}
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.arraycopy(srcData, num*packetSize, temp, 0, srcData.length-packetSize*num);
				isSendSuccess = myPrinterPort.write(temp);
				if(isSendSuccess<0){
					XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! USBPort 第"+num+"包发送失败");
					isSendSuccess = -3;
					return isSendSuccess;
				}
			}else{
				//数据长度小于一个分包时直接发送
				isSendSuccess = myPrinterPort.write(srcData);
				if(isSendSuccess<0){
					XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! USBPort 第"+num+"包发送失败");
					isSendSuccess = -3;
					return isSendSuccess;
				}
			}
		}else{
			// Bluetooth, WiFi and any other port type receive the whole array in one write, with
			// no pause.
			isSendSuccess = myPrinterPort.write(srcData);
			if(isSendSuccess<0){
				XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! BluetoothPort|WifiPort发送失败");
				isSendSuccess = -3;
				return isSendSuccess;
			}
		}
		XLog.d(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData success!");
		// On success the result is the requested length, not the value the port's write returned,
		// so a short write by the port does not show here.
		isSendSuccess = srcData.length;
		XLog.d(TAG, "yxz at PrinterInstance.java sendBytesData() -------end");
		return isSendSuccess;
	}
	
	/**
	 * Variant that passes a timeout to each write on USB and AIDL ports; any other port type is
	 * sent as {@link #sendBytesData(byte[])} sends it, without a timeout.
	 */
	public int sendBytesData(byte[] srcData, int timeOut) {
		// Same null and empty checks and the same return codes as the untimed overload.
		XLog.d(TAG, "yxz at PrinterInstance.java sendBytesData() -------begin");
		int isSendSuccess = 0;
		if(myPrinterPort == null){
			XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! myPrinterPort is null");
			isSendSuccess = -1;
			return isSendSuccess;
		}
		if(srcData == null || srcData.length == 0){
			XLog.e(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData failed! srcData is null or srcData has no srcData!");
			isSendSuccess = -2;
			return isSendSuccess;
		}
		// Only USB and AIDL ports take the timeout; packet sizes, pauses and tail handling match
		// the untimed overload.
		if(myPrinterPort instanceof USBPort || myPrinterPort instanceof AIDLPort){
			int packetSize = 16*1024;
			int num = srcData.length/packetSize;
			byte per[] = new byte[packetSize];
			byte temp[] = new byte[srcData.length - packetSize*num];
			if(num>=1){
				for(int i=0;i<=num-1;i++){
					System.arraycopy(srcData, i*packetSize, per, 0, packetSize);
					// As in the untimed variant, the first negative write result ends the send
					// with -3.
					int writelen = myPrinterPort.write(per, timeOut);
					if(writelen < 0){
						XLog.e(TAG, "3yxz at PrinterInstance.java sendBytesData() sendBytesData failed! USBPort 第"+num+"包发送失败,writelen:"+writelen);
						isSendSuccess = -3;
						return isSendSuccess;
					}
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				System.arraycopy(srcData, num*packetSize, temp, 0, srcData.length-packetSize*num);
				int writelen = myPrinterPort.write(temp, timeOut);
				if(writelen < 0){
					XLog.e(TAG, "2yxz at PrinterInstance.java sendBytesData() sendBytesData failed! USBPort 第"+num+"包发送失败,writelen:"+writelen);
					isSendSuccess = -3;
					return isSendSuccess;
				}
			}else{
				//数据长度小于一个分包时直接发送
				int writelen = myPrinterPort.write(srcData, timeOut);
				if(writelen < 0){
					XLog.e(TAG, "1yxz at PrinterInstance.java sendBytesData() sendBytesData failed! USBPort 第"+num+"包发送失败,writelen:"+writelen);
					isSendSuccess = -3;
					return isSendSuccess;
				}
			}
		}else{
			// Any other port goes to the untimed overload, which repeats the null and empty checks
			// and returns its own result.
			return sendBytesData(srcData);
		}
		
		XLog.d(TAG, "yxz at PrinterInstance.java sendBytesData() sendBytesData success!");
		isSendSuccess = srcData.length;
		XLog.d(TAG, "yxz at PrinterInstance.java sendBytesData() -------end");
		return isSendSuccess;
	}
	
	/**
	 * Returns -1 without a port and -2 for a null or empty buffer, and otherwise whatever the
	 * port's read returns. The status methods below treat 0 or less as no reply, and they call
	 * this before each query to drain stale bytes.
	 */
	public int read(byte[] buffer) {
		XLog.d(TAG, "yxz at PrinterInstance.java read() -------begin");
		int readResult = 0;
		if(myPrinterPort == null){
			XLog.e(TAG, "yxz at PrinterInstance.java read() sendBytesData failed! myPrinterPort is null");
			readResult = -1;
			return readResult;
		}
		if(buffer == null || buffer.length == 0){
			XLog.e(TAG, "yxz at PrinterInstance.java read() sendBytesData failed! buffer == null || buffer.length == 0");
			readResult = -2;
			return readResult;
		}
		
		XLog.d(TAG, "yxz at PrinterInstance.java read() -------end");
		return myPrinterPort.read(buffer);
	}

	/**
	 * 打印文字
	 * @param content 要打印的文本
	 * @return 发送成功：发送byte数组的长度；
	 * 		 发送失败：-1端口为空；-2srcData为空或没数据；
	 * 		       -3向打印机发送指令失败；
	 */
	public int printText(String content) {
		// Every string command, TSPL ones included, goes through here, so the result carries
		// sendBytesData's codes. A null content throws NullPointerException from getBytes. An
		// unsupported charset name is printed and the platform default encoding is used instead.
		byte[] data = null;
		try {
			if (charsetName != "") {
				data = content.getBytes(charsetName);
			} else {
				data = content.getBytes("gbk");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data = content.getBytes();
		}
		return sendBytesData(data);
	}

	/**
	 * Utils turns the bitmap into printer bytes, compressed or plain as chosen. The send result is
	 * discarded, so the caller gets no failure report.
	 */
	public void printImage(Bitmap bitmap, PAlign alignType, int left, boolean isCompressed) {
		if (isCompressed) {
			sendBytesData(Utils.compressBitmap2PrinterBytes(bitmap, alignType, left));
		} else {
			sendBytesData(Utils.bitmap2PrinterBytes(bitmap, alignType, left));
		}
	}

	/**
	 * 
	 * @param bitmap
	 * @param alignType
	 * @param left
	 * @param level
	 *            图片打印模式【0,8,32】
	 */
	public void printImage(Bitmap bitmap, PAlign alignType, int left, int level) {
		// level goes to Utils.originalBmpToPrintByte unchanged; the send result is not returned.
		XLog.d(TAG, "yxz at PrinterInstance.java printImage(Bitmap bitmap, PAlign alignType, int left, int level) ----begin");
		sendBytesData(Utils.originalBmpToPrintByte(bitmap, alignType, left, level));
		XLog.d(TAG, "yxz at PrinterInstance.java printImage(Bitmap bitmap, PAlign alignType, int left, int level) ----end");

	}

	/**
	 * 彩色图片转成黑白打印
	 * @param mContext
	 * @param bitmap
	 * @param alignType
	 * @param left
	 * @param isCompressed
	 */
	public void printColorImg2Gray(Context mContext, Bitmap bitmap, PAlign alignType, int left, boolean isCompressed) {
		// Utils.convertGreyImg does the grey conversion and the optional compression.
		sendBytesData(Utils.convertGreyImg(bitmap, alignType, left, isCompressed));
	}

	/**
	 * Same as the three-argument overload with pointNum 0.
	 */
	public void printImageStylus(Bitmap bitmap, int multiple) {
		sendBytesData(Utils.bitmap2PrinterBytes_stylus(bitmap, multiple, 0));
	}

	public void printImageStylus(Bitmap bitmap, int multiple, int pointNum) {
		sendBytesData(Utils.bitmap2PrinterBytes_stylus(bitmap, multiple, pointNum));
	}

	/***
	 * 打印表格
	 *
	 * @param table
	 */
	public void printTable(Table table) {
		// Table renders itself to text, which is then printed with the current charsetName.
		printText(table.getTableText());

	}

	/***
	 * 打印条形码
	 *
	 * @param barcode
	 *            条码参数对象
	 * @return sendBytesData的返回值
	 */
	public int printBarCode(Barcode barcode) {

		// The Barcode object supplies the bytes, and a null result from it gives -2.
		return sendBytesData(barcode.getBarcodeData());
	}

	/**
	 * 打印横线
	 * @param lineLength 线长度
	 * @param lineWith 线宽度
	 * @param isSolidline true 实线
	 * @param interval int
	 * @return int
	 */
	public int printhorizontalLine(int lineLength, int lineWith, boolean isSolidline, int interval) {

		// Builds one raster row as 0x16, the byte count, the pattern bytes, then 0x15 0x01. That
		// row is repeated lineWith times and sent in a single call. Each pattern byte covers 8
		// dots of length.
		int lineLengthByteCount = 0;
		int count = 0;
		byte firstByte = 0;
		byte secondByte = 0;
		byte thirdByte = 0;
		// Length is rounded down to whole bytes. For example, 100 dots become 96, which is 12
		// pattern bytes and a 16-byte row; with lineWith 3 that is a 48-byte send. Under 8 dots
		// gives no pattern bytes, and lineWith 0 gives an empty array and a -2 return.
		if (lineLength % 8 != 0) {
			lineLength = (lineLength / 8) * 8;
		}

		XLog.i(TAG, "lineLength:" + lineLength);
		lineLengthByteCount = lineLength / 8;
		XLog.i(TAG, "lineLengthByteCount:" + lineLengthByteCount);
		byte singlelineBytes[] = new byte[lineLengthByteCount + 4];
		byte totalBytes[] = new byte[singlelineBytes.length * lineWith];
		singlelineBytes[count++] = 0x16;
		singlelineBytes[count++] = (byte) lineLengthByteCount;

		// A solid line uses 0xff in every byte. A dashed line uses 0xf0 (high four dots on, low
		// four off) for interval 4 and the default, or alternating 0xff and 0x00 bytes for
		// interval 8.
		if (isSolidline) {
			firstByte = (byte) 0xff;
			secondByte = (byte) 0xff;
			thirdByte = (byte) 0xff;

		} else {
			firstByte = (byte) 0xf0;
			secondByte = 0x00;
			thirdByte = (byte) 0xff;
		}

		switch (interval) {
			case 4:
				for (int i = 0; i < lineLengthByteCount; i++) {

					singlelineBytes[count++] = firstByte;
				}
				break;
			case 8:

				// Interval 8 pairs a full byte with an empty one: 12 bytes give six pairs, 13 give
				// six pairs and a closing full byte, so the row always fills lineLengthByteCount.
				// For a solid line the second byte is also 0xff, so the row stays solid.
				if (lineLengthByteCount % 2 == 0) {
					for (int i = 0; i < lineLengthByteCount / 2; i++) {

						singlelineBytes[count++] = thirdByte;
						singlelineBytes[count++] = secondByte;

					}
				} else {
					for (int i = 0; i < lineLengthByteCount / 2; i++) {

						singlelineBytes[count++] = thirdByte;
						singlelineBytes[count++] = secondByte;
					}

					singlelineBytes[count++] = thirdByte;
				}
				break;
			default:
				for (int i = 0; i < lineLengthByteCount; i++) {

					singlelineBytes[count++] = firstByte;
				}
				break;
		}
		// Closing bytes end each row. The copy loop then stacks lineWith identical rows, which is
		// what the javadoc calls the line width.
		singlelineBytes[count++] = 0x15;
		singlelineBytes[count++] = 0x01;
		for (int i = 0; i < lineWith; i++) {

			System.arraycopy(singlelineBytes, 0, totalBytes, i * singlelineBytes.length, singlelineBytes.length);
		}

		XLog.w(TAG, Utils.bytesToHexString(totalBytes, totalBytes.length));
		return sendBytesData(totalBytes);
	}

	/**
	 * 标签打印相关 TSC
	 */

	int paperWidth = 576;
	/**
	 * paperWidth, set by pageSetup, limits the x end in drawLine, drawBorder and the area
	 * drawText. mLineWidth is the last border width from drawBorder or drawBorderTSPL, and area
	 * text takes it off the right edge. The two TSPL sizes bound every TSPL check and change only
	 * through their setters, which pageSetupTSPL uses for the width.
	 */
	int mLineWidth = 0, paperWidthTSPL = 440, paperHeightTSPL = 1500;

	public int getPaperWidth() {
		return paperWidth;
	}

	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}

	/**
	 *
	 * @param paperWidth
	 *            纸宽：58/80/100mm LABEL_PAPER_TYPE【00(PAPER_58MM)-57mm,01(PAPER_80MM)-80mm,02(PAPER_100MM)-104mm】
	 * @param pageWidth
	 *            440/640/800 纸长 距离上下间距 宽高单位：dot(1mm=8dot)
	 * @param pageHeight
	 *            440/600 纸长 距离上下间距 宽高单位：dot(1mm=8dot)
	 */
	public void pageSetup(LablePaperType paperWidth, int pageWidth, int pageHeight) {
		// Only paperWidth changes here, to 384, 576 or 724 dots. The page command is sent with
		// pageWidth and pageHeight whatever the paper type. An enum value without a case would
		// leave paperWidth as it was.
		switch (paperWidth) {
			case Size_58mm:
				setPaperWidth(384);
				break;
			case Size_80mm:
				setPaperWidth(576);
				break;
			case Size_100mm:
				setPaperWidth(724);
				break;
		}

		printText(LabelPrint.label_set_page(pageWidth, pageHeight, 0));
	}

	/**
	 *
	 * @param lineWidth
	 *            (1~5)
	 * @param startX
	 *            start point x Point（X,Y）
	 * @param startY
	 *            start point x Point（X,Y）
	 * @param endX
	 *            end point x Point（X,Y）
	 * @param endY
	 *            end point x Point（X,Y）startX:0~pageWidth,startY:0~pageHeight
	 * @param isSolidLine
	 *            true:solid line；false:dotted line
	 *            宽高单位：dot(1mm=8dot)；1dot以为单位绘制
	 */
	public void drawLine(int lineWidth, int startX, int startY, int endX, int endY, boolean isSolidLine) {
		// endX is clipped before lineWidth is limited, so an over-wide line is clipped by its
		// requested width. With paperWidth 576, lineWidth 8 and endX 600, endX becomes 568 and the
		// line is then drawn 1 dot wide.
		if (endX + lineWidth > paperWidth) {
			endX = paperWidth - lineWidth;
		}
		if (lineWidth > 5) {
			lineWidth = 1;
		}
		printText(LabelPrint.label_put_lines(lineWidth, startX, startY, endX, endY, isSolidLine));
	}

	/**
	 *
	 * @param lineWidth
	 *            线宽1~5
	 * @param top_left_x
	 *            边框起点坐标 Point（X,Y）
	 * @param top_left_y
	 *            边框起点坐标 Point（X,Y）
	 * @param bottom_right_x
	 *            边框终点坐标 Point（X,Y）
	 * @param bottom_right_y
	 *            边框终点坐标 Point（X,Y）
	 *            x取值范围：0~打印宽度 y取值：0~打印长度
	 *            宽高单位：dot(1mm=8dot)；1dot为单位绘制边框
	 */
	public void drawBorder(int lineWidth, int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {
		// Same clipping and width limit as drawLine: paperWidth 576, lineWidth 3 and a
		// bottom-right x of 580 give 573.
		if (bottom_right_x + lineWidth > paperWidth) {
			bottom_right_x = paperWidth - lineWidth;
		}
		if (lineWidth > 5) {
			lineWidth = 1;
		}
		// mLineWidth outlasts this call and narrows every later area drawText until another border
		// call changes it.
		mLineWidth = lineWidth;
		printText(LabelPrint.label_put_box(lineWidth, top_left_x, top_left_y, bottom_right_x, bottom_right_y));
	}

	/**
	 * 绘制文字
	 *
	 * @param text_x
	 *            起始的x 坐标
	 * @param text_y
	 *            起始的y 坐标
	 * @param text
	 *            打印内容
	 * @param fontSize
	 *            文字大小
	 * @param bold
	 *            0关闭粗体；1打开粗体 宽高单位：dot(1mm=8dot)，以dot为单位绘制文字；
	 */
	public void drawText(int text_x, int text_y, String text, LableFontSize fontSize, PRotate rotate, int bold, int reverse, int underline) {
		// FontSize turns the enum into the printer's font number and size pair. bold and reverse
		// pass unchecked, while an underline outside 0 to 2 becomes 0. label_put_text takes
		// underline before reverse.
		LabelPrint.FontSize FS = new LabelPrint.FontSize();
		FS.getFontAndSize(fontSize);
		int font = FS.getFont();
		int size = FS.getSize();
		if (underline < 0 || underline > 2) {
			underline = 0;
		}
		printText(LabelPrint.label_put_text(text_x, text_y, text, font, size, rotate, bold, underline, reverse));

	}

	/**
	 * 绘制文字
	 *
	 * @param area_start_x
	 *            打印区域起始 X 坐标 PIoint(X,Y)
	 * @param area_start_y
	 *            打印区域起始 Y 坐标 PIoint(X,Y)
	 * @param area_end_x
	 *            打印区域结束 X 坐标 PIoint(X,Y)
	 * @param area_end_y
	 *            打印区域结束 Y 坐标 PIoint(X,Y)
	 * @param xAlign
	 *            x轴名称：horizontally/横向排列 START_ALIGN：横向开始对齐CENTER_ALIGN：横向居中对齐，ENG_ALIGN：横向结束对齐
	 * @param yAlign
	 *            y轴名称：vertical/向下垂直排列 START_ALIGN：纵向开始对齐CENTER_ALIGN：纵向居中对齐，ENG_ALIGN：纵向结束对齐
	 * @param text
	 *            打印内容
	 * @param fontSize
	 *            文字大小
	 * @param rotate
	 */
	public void drawText(int area_start_x, int area_start_y, int area_end_x, int area_end_y, PAlign xAlign, PAlign yAlign, String text,
						 LableFontSize fontSize, int bold, int reverse, int underline, int deleteline, PRotate rotate) {

		// 宽度超出纸宽时截断
		if (area_end_x + mLineWidth > paperWidth) {
			area_end_x = paperWidth - mLineWidth;
		}

		int areaWidth = area_end_x - area_start_x;
		int areaHeight = area_end_y - area_start_y;
		int nowY = 0;
		int text_x = 0;
		int text_y = 0;
		int fontRealSize = 0;
		// fontRealSize is the row height in dots, used only for vertical layout; sizes without a
		// case count as 24.
		switch (fontSize) {
			case Size_16:
				fontRealSize = 16;
				break;
			case Size_24:
				fontRealSize = 24;
				break;
			case Size_32:
				fontRealSize = 32;
				break;
			case Size_48:
				fontRealSize = 48;
				break;
			case Size_64:
				fontRealSize = 64;
				break;
			case Size_72:
				fontRealSize = 72;
				break;
			case Size_96:
				fontRealSize = 96;
				break;
			default:
				fontRealSize = 24;
				break;
		}
		// dealContent splits the text into rows keyed from 0 upward. Each row is a pair: its
		// measured width, kept as a string and parsed back to int, and its text. The row count
		// drives the loop.
		Map<Integer, String[]> content = Utils.dealContent(text, areaWidth, areaHeight, fontSize);
		for (int i = 0; i < content.size(); i++) {
			// Horizontal placement uses each row's own width: with areaWidth 300 and a row 120
			// wide, the row starts 90 dots in when centred and 180 when end-aligned.
			if (xAlign == PAlign.CENTER) {
				text_x = area_start_x + (areaWidth - Integer.parseInt(content.get(i)[0])) / 2;
			} else if (xAlign == PAlign.END) {
				text_x = area_start_x + (areaWidth - Integer.parseInt(content.get(i)[0]));
			} else {
				text_x = area_start_x;
			}
			// y轴
			if (yAlign == PAlign.CENTER) {
				text_y = area_start_y + (areaHeight - content.size() * fontRealSize) / 2;
			} else if (yAlign == PAlign.END) {
				text_y = area_end_y - (content.size() * fontRealSize);
			} else {
				text_y = area_start_y;
			}
			XLog.i(TAG, "area_start_x:" + area_start_x + "area_end_x" + area_end_x + "areaWidth:" + areaWidth + "text_x:" + text_x
					+ "sss:" + Integer.parseInt(content.get(i)[0]));
			// Each row after the first adds 3 dots: text_y 10 and size 24 put rows at 10, 37 and
			// 64.
			if (i == 0) {
				nowY = text_y + i * fontRealSize;
			} else {
				nowY = text_y + i * fontRealSize + i * 3;
			}
			String rowContent = content.get(i)[1];
			if (underline < 0 || underline > 2) {
				underline = 0;
			}
			// Each row goes through the single-position drawText with reverse fixed at 0, so
			// reversal comes only from the block below.
			drawText(text_x, nowY, rowContent, fontSize, rotate, bold, 0, underline);
		}
		// 绘制反白框
		if (reverse == 1) {
			// Written once, after all the rows: the block keeps mLineWidth inside the border.
			area_end_x = area_end_x - mLineWidth;
			area_start_y = area_start_y + mLineWidth;
			String cmd = "INVERSE-LINE " + area_start_x + " " + area_start_y + " " + area_end_x + " " + area_start_y + " " + (area_end_y - area_start_y) + "\r\n";
			printText(cmd);
			XLog.i(TAG, cmd);
		}
	}

	/**
	 * 绘制条形码
	 *
	 * @param start_x
	 *            起始的X坐标
	 * @param start_y
	 *            起始的y坐标
	 * @param text
	 *            打印内容
	 * @param type
	 *            条形码码制
	 * @param linewidth
	 *            条形码模块宽度
	 * @param height
	 *            条形码高度
	 * @param rotate
	 *            角度
	 */
	public void drawBarCode(int start_x, int start_y, String text, PBarcodeType type, int linewidth, int height, PRotate rotate) {
		// 参数判断
		if (start_x < 0 || start_y < 0 || text == null || text == "" || linewidth < 0 || height <= 0) {
			// Negative coordinates, null text, a negative module width or a height of 0 or less
			// stop the call after a log entry. Nothing is sent and no error is returned.
			XLog.e(TAG, "yxz at PrinterInstance.java drawBarCode()参数异常");
			return;
		}

		// Symbologies without a case here are sent as code 128.
		String codeType = "128";
		switch (type) {
			case CODE128:
				codeType = "128";
				break;
			case UPC_A:
				codeType = "UPCA";
				break;
			case UPC_E:
				codeType = "UPCE";
				break;
			case JAN3_EAN13:
				codeType = "EAN13";
				break;
			case JAN8_EAN8:
				codeType = "EAN8";
				break;
			case CODE39:
				codeType = "39";
				break;
			case CODE93:
				codeType = "93";
				break;
			case CODABAR:
				codeType = "CODABAR";
				break;

			default:
				codeType = "128";
				break;
		}
		// Rotate_0 sends 0 and any other rotation sends 1, so 90, 180 and 270 all give the same
		// value.
		int rotate1;
		if (rotate == PRotate.Rotate_0) {
			rotate1 = 0;
		} else {
			rotate1 = 1;
		}
		printText(LabelPrint.label_put_barcode(start_x, start_y, text, codeType, rotate1, linewidth, height));
	}

	/**
	 * 绘制条形码
	 *
	 * @param area_start_x
	 *            打印区域起始 X 坐标
	 * @param area_start_y
	 *            打印区域起始 Y 坐标
	 * @param area_end_x
	 *            打印区域结束 X 坐标
	 * @param area_end_y
	 *            打印区域结束Y 坐标
	 * @param xAlign
	 *            字体水平对齐START_ALIGN：横向开始对齐CENTER_ALIGN：横向居中对齐，ENG_ALIGN：横向结束对齐
	 * @param yAlign
	 *            字体垂直对齐START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param start_x
	 *            起始的X坐标
	 * @param start_y
	 *            起始的y坐标
	 * @param text
	 *            打印内容
	 * @param type
	 *            条形码码制
	 * @param linewidth
	 *            条形码模块宽度
	 * @param height
	 *            条形码高度
	 * @param rotate
	 *            角度
	 */
	public void drawBarCode(int area_start_x, int area_start_y, int area_end_x, int area_end_y, PAlign xAlign, PAlign yAlign, int start_x,
							int start_y, String text, PBarcodeType type, int linewidth, int height, PRotate rotate) {
		// Horizontal alignment goes out only as the flag in the BA line (0 start, 1 centre, 2
		// end), and the barcode itself is placed at area_start_x. Vertical placement is computed
		// here: with area y 100 to 300 and height 80, the barcode sits at y 160 when centred and
		// 220 when end-aligned.
		int xa = 0;
		if (xAlign == PAlign.CENTER) {
			xa = 1;
		} else if (xAlign == PAlign.END) {
			xa = 2;
		} else {
			xa = 0;
		}
		if (yAlign == PAlign.CENTER) {
			start_y = area_start_y + (area_end_y - area_start_y - height) / 2;
		} else if (yAlign == PAlign.END) {
			start_y = area_end_y - height;
		} else {
			start_y = area_start_y;
		}
		// Uses the same symbology names as the single-position overload, chosen by an if chain;
		// any other type stays 128.
		String barcodeType = "128";
		if (type == PBarcodeType.CODABAR) {
			barcodeType = "CODABAR";
		} else if (type == PBarcodeType.CODE128) {
			barcodeType = "128";
		} else if (type == PBarcodeType.CODE39) {
			barcodeType = "39";
		} else if (type == PBarcodeType.CODE93) {
			barcodeType = "93";
		} else if (type == PBarcodeType.JAN8_EAN8) {
			barcodeType = "EAN8";
		} else if (type == PBarcodeType.JAN3_EAN13) {
			barcodeType = "EAN13";
		} else if (type == PBarcodeType.UPC_A) {
			barcodeType = "UPCA";
		} else if (type == PBarcodeType.UPC_E) {
			barcodeType = "UPCE";
		}

		// Three separate commands go out: the BA area line, the barcode line, and a closing BA
		// line with a zero area. The barcode line starts with B, or VB when rotated, and carries
		// the module width, a fixed 2 and the height. Their results are not checked, so a failure
		// in one does not stop the next.
		String str = "BA " + area_start_x + " " + area_start_y + " " + area_end_x + " " + area_end_y + " " + xa + "\r\n";
		XLog.d(TAG, "yxz at PrinterInstance.java drawBarCode() 区域内打印条码：str:" + str);
		printText(str);
		String st1 = "B";
		if (rotate != PRotate.Rotate_0) {
			st1 = "VB";
		}
		String str2 = st1 + " " + barcodeType + " " + linewidth + " 2 " + height + " " + area_start_x + " " + start_y + " " + text
				+ "\r\n";
		printText(str2);
		XLog.d(TAG, "yxz at PrinterInstance.java drawBarCode() 区域内打印条码：str2:" + str2);
		String str3 = "BA 0 0 0 0 3\r\n";
		printText(str3);
		XLog.d(TAG, "yxz at PrinterInstance.java drawBarCode() 区域内打印条码：str3:" + str3);
	}

	/**
	 * 绘制二维码
	 *
	 * @param start_x
	 *            起始的X坐标
	 * @param start_y
	 *            起始的Y坐标
	 * @param text
	 *            打印内容
	 * @param rotate
	 *            角度
	 * @param ver
	 *            version(1~10) ver_num<=(11 - ECC_level)
	 * @param lel
	 *            ecc_level：LEVEL_0即L ( 7 %), LEVEL_1M (15 %), LEVEL_2Q (25 %),
	 *            LEVEL_3H(30%),
	 */
	public void drawQrCode(int start_x, int start_y, String text, PRotate rotate, int ver, int lel) {
		// lel 0 to 3 picks L, M, Q or H, and any other value keeps M. Any rotation other than
		// Rotate_0 changes the prefix from B to VB.
		String level = "M";
		if (lel == 0) {
			level = "L";
		} else if (lel == 1) {
			level = "M";
		} else if (lel == 2) {
			level = "Q";
		} else if (lel == 3) {
			level = "H";
		}
		String rot = "B";
		if (rotate != PRotate.Rotate_0) {
			rot = "VB";
		}
		// The command has three lines. The first holds the position, the fixed M 2 U fields and
		// ver. The second holds the level letter and A, before the text. The third is ENDQR.
		String cmd = rot + " QR " + start_x + " " + start_y + " M 2 U " + ver + "\r\n" + level + "A," + text + "\r\nENDQR\r\n";
		printText(cmd);
		XLog.i(TAG, cmd);
	}

	/**
	 * 打印二维码
	 *
	 * @param align
	 *            对齐 [0,左对齐] [1,居中对齐] [2,居右对齐]
	 * @param text
	 *            打印内容
	 * @param rotate
	 *            角度(目前不支持)
	 * @param ver
	 *            版本 bytes[2]<=(20 - ECC_Level) [10,21]
	 * @param lel
	 *            level [1,4]:(L 7% M 15% Q 25% H 30%)
	 */
	public void drawQrCode(int align, String text, PRotate rotate, int ver, int lel) {
		// lel 1 to 4 selects the ASCII letter L, M, Q or H as a byte, and anything else, 0
		// included, keeps L. The numbering differs from the other drawQrCode, where 0 is L.
		try {
			byte l = 0x4c;
			if (lel == 1) {
				l = 0x4c;
			} else if (lel == 2) {
				l = 0x4d;
			} else if (lel == 3) {
				l = 0x51;
			} else if (lel == 4) {
				l = 0x48;
			}
			// An align outside 0 to 2 becomes 1, the centre value in the javadoc.
			if (align > 2 || align < 0) {
				align = 1;
			}
			// The length field is dL + dH * 256, the byte count of the GBK encoding sent after
			// the header.
			byte[] data2 = text.getBytes("gbk");
			byte data1[] = new byte[] { 0x1b, 0x61, (byte) align, 0x1d, 0x5a, 0x02, 0x1b, 0x5a, (byte) ver, l, 0x05,
					(byte) (data2.length % 256), (byte) (data2.length / 256) };

			// The buffer is the 13-byte header, the text bytes and the closing pair 0x1b 0x40, the
			// same pair initPrinter sends; "ABC" makes 18 bytes. If gbk were unsupported, nothing
			// would be sent.
			byte[] cmd = new byte[data1.length + data2.length + 2];
			System.arraycopy(data1, 0, cmd, 0, data1.length);
			System.arraycopy(data2, 0, cmd, data1.length, data2.length);
			cmd[cmd.length - 2] = 0x1b;
			cmd[cmd.length - 1] = 0x40;
			sendBytesData(cmd);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绘制位图
	 *
	 * @param start_x
	 *            起始位置 X 坐标
	 * @param start_y
	 *            起始位置 Y 坐标
	 * @param bmp_size_x
	 *            未使用，按原图宽度打印
	 * @param bmp_size_y
	 *            未使用，按原图高度打印
	 * @param bmp
	 *            位图，单位为dot（1dot以为单位绘制）
	 */
	@Deprecated
	public void drawGraphic(int start_x, int start_y, int bmp_size_x, int bmp_size_y, Bitmap bmp) {
		// Width is counted in bytes of 8 dots, rounded up: 100 dots give 13.
		int width = 0;
		if (bmp.getWidth() % 8 == 0) {
			width = bmp.getWidth() / 8;
		} else {
			width = bmp.getWidth() / 8 + 1;
		}
		// The whole image travels as text from LabelPrint.bmp2str inside an EG line, encoded with
		// charsetName by printText.
		String cmd = "EG " + width + " " + bmp.getHeight() + " " + start_x + " " + start_y + " " + LabelPrint.bmp2str(bmp);
		printText(cmd);
		XLog.i(TAG, cmd);
	}

	/**
	 * 绘制位图
	 *
	 * @param start_x
	 *            起始位置 X 坐标
	 * @param start_y
	 *            起始位置 Y 坐标
	 * @param bmp
	 *            待打印的bitmap对象 单位为dot（1dot以为单位绘制）图片原始大小打印
	 */
	public void drawGraphic(int start_x, int start_y, Bitmap bmp) {
		// Same byte-width rounding as the EG overload, but the header uses the CG keyword.
		int width = 0;
		if (bmp.getWidth() % 8 == 0) {
			width = bmp.getWidth() / 8;
		} else {
			width = bmp.getWidth() / 8 + 1;
		}
		String cmd = "CG " + width + " " + bmp.getHeight() + " " + start_x + " " + start_y + " ";
		byte bytes[] = null;
		try {
			bytes = cmd.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The header is encoded as gbk and the bitmap bytes are appended raw, then the whole array
		// goes out in one sendBytesData call. That way the image data never passes through
		// printText's text encoding.
		byte[] bmp2bytes = LabelPrint.bmp2bytes(bmp);
		byte cmdbyte[] = new byte[bytes.length + bmp2bytes.length];
		System.arraycopy(bytes, 0, cmdbyte, 0, bytes.length);
		System.arraycopy(bmp2bytes, 0, cmdbyte, bytes.length, bmp2bytes.length);
		sendBytesData(cmdbyte);
	}

	/**
	 * 绘制位图
	 *
	 * @param area_start_x
	 *            打印区域起始 X 坐标
	 * @param area_start_y
	 *            打印区域起始 Y 坐标
	 * @param area_end_x
	 *            打印区域结束 X 坐标
	 * @param area_end_y
	 *            打印区域结束 Y 坐标
	 * @param xAlign
	 *            字体水平对齐 START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param yAlign
	 *            字体垂直对齐 START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param bmp_size_x
	 *            设置图片缩放后宽度
	 * @param bmp_size_y
	 *            设置图片缩放后高度
	 * @param bmp
	 *            位图
	 */
	public void drawGraphic(int area_start_x, int area_start_y, int area_end_x, int area_end_y, PAlign xAlign, PAlign yAlign, int bmp_size_x,
							int bmp_size_y, Bitmap bmp) {
		// 1.获取x轴坐标
		int start_x = 0;
		int start_y = 0;
		// The image is scaled to exactly bmp_size_x by bmp_size_y before the position is worked
		// out. For example, with area x 0 to 400 and a 160-wide image, centre gives x 120 and end
		// gives 240.
		Bitmap tmpbmp = Bitmap.createScaledBitmap(bmp, bmp_size_x, bmp_size_y, true);
		int imageHeight = tmpbmp.getHeight();
		int imageWidth = tmpbmp.getWidth();
		if (xAlign == PAlign.CENTER) {// 居中对齐
			start_x = start_x + area_start_x + (area_end_x - area_start_x - imageWidth) / 2;
		} else if (xAlign == PAlign.END) {// 结束对齐
			start_x = area_end_x - imageWidth;
		} else {
			start_x = area_start_x;
		}
		if (yAlign == PAlign.CENTER) {
			start_y = start_y + area_start_y + (area_end_y - area_start_y - imageHeight) / 2;
		} else if (yAlign == PAlign.END) {
			start_y = area_end_y - imageHeight;
		} else {
			start_y = area_start_y;
		}
		// The scaled image is printed through the EG overload, so the size arguments are the
		// scaled ones and the image is sent as text.
		drawGraphic(start_x, start_y, tmpbmp.getWidth(), tmpbmp.getHeight(), tmpbmp);
	}

	public void print(PRotate rotate, int skip) {

		// Sends LabelPrint's print command with the rotation and skip value; the result is not
		// returned.
		printText(LabelPrint.label_print(rotate, skip));
	}

	/**
	 * TSPL专用
	 */
	public int getPaperWidthTSPL() {
		return paperWidthTSPL;
	}

	public int getPaperHeithtTSPL() {
		return paperHeightTSPL;
	}

	public void setPaperWidthTSPL(int paperWidth) {
		this.paperWidthTSPL = paperWidth;
	}

	public void setPaperHeightTSPL(int paperHeight) {
		this.paperHeightTSPL = paperHeight;
	}

	/**
	 * 设置标签纸张大小接口 TSPL:LABEL_SIZE
	 *
	 * @param paperSizeType 纸张选择类型
	 * @param pageWidth     标签纸宽度
	 * @param pageHeight    标签纸高度
	 * @throws WriteException               向打印机发送指令异常
	 * @throws PrinterPortNullException     打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException      参数异常
	 */
	public void pageSetupTSPL(int paperSizeType, int pageWidth, int pageHeight)
			throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if (paperSizeType < 0 || paperSizeType > 2
				|| pageWidth < 0 || pageWidth == 0
				|| pageHeight < 0 || pageHeight == 0) {
			// paperSizeType must be 0 to 2 and both sizes must be positive. The per-type width
			// limit is checked next, before anything is sent.
			throw new ParameterErrorException("传入参数异常");
		}

		// The TSPL width ceiling is set from the paper type (448, 640 or 816 dots), not from
		// pageWidth: the widest page that each type accepts.
		switch (paperSizeType) {
			case 0://58mm
				if (pageWidth > 448) {
					throw new ParameterErrorException("传入参数异常，纸宽设置超出范围");
				}
				setPaperWidthTSPL(448);
				break;
			case 1://80mm
				if (pageWidth > 640) {
					throw new ParameterErrorException("传入参数异常，纸宽设置超出范围");
				}
				setPaperWidthTSPL(640);
				break;
			case 2://100mm
				if (pageWidth > 816) {
					throw new ParameterErrorException("传入参数异常，纸宽设置超出范围");
				}
				setPaperWidthTSPL(816);
				break;
		}

		//2.构造指令
		//3.发送指令
		int result = printText(LabelPrint.label_set_pageTSPL(pageWidth, pageHeight));
		// Only -1 and -3 become exceptions, and any other result, including -2 for empty data,
		// returns normally. The TSPL sends below map results the same way.
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 画线接口,一条直线或斜线的宽度，由所画线的外接矩形决定。直线的特征 StartX  = EndX 或StartY = EndY
	 * TSPL:BAR
	 *
	 * @param startX     起始点X坐标
	 * @param startY     起始点Y坐标
	 * @param lineLength 线长度
	 * @param lineHeight 线高度
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 * @throws Exception				其它异常
	 */
	public void drawLineTSPL(int startX, int startY, int lineLength, int lineHeight)
			throws WriteException, PrinterPortNullException, ParameterErrorException, Exception {
		//1.参数处理
		if (startX < 0 || startY < 0 || lineLength < 0 || lineLength ==0|| lineHeight < 0 || lineHeight==0 ||
				startX>paperWidthTSPL || startX==paperWidthTSPL || startY==paperHeightTSPL || startY>paperHeightTSPL
				||lineHeight > paperHeightTSPL || lineLength>paperWidthTSPL) {
			// Start points must lie inside the TSPL page, where a value equal to the width or
			// height is rejected. Both sizes must be positive and no larger than the page.
			throw new ParameterErrorException("输入参数异常");
		}
		// At least one side must be 5 dots or less, so only thin bars pass: 200 by 3 is accepted,
		// 200 by 10 throws.
		if (lineLength > 5 && lineHeight > 5) {
			throw new ParameterErrorException("输入参数异常");
		}

		//2.构造指令
		//3.发送指令
		int result = printText(LabelPrint.label_put_linesTSPL(startX, startY, lineLength, lineHeight));
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 画矩形边框接口  TSPL:BOX
	 *
	 * @param lineWidth      线宽度
	 * @param top_left_x     左上角起始坐标x
	 * @param top_left_y     左上角起始坐标y
	 * @param bottom_right_x 矩形结束点x坐标
	 * @param bottom_right_y 矩形结束点y坐标
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void drawBorderTSPL(int lineWidth, int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y)
			throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if (top_left_x < 0 || top_left_y < 0 || bottom_right_x < 0 || bottom_right_y < 0
				||top_left_x >=paperWidthTSPL||top_left_y>=paperHeightTSPL
				||bottom_right_x>paperWidthTSPL||bottom_right_y>paperHeightTSPL
				||bottom_right_x == 0 || bottom_right_y == 0
				|| lineWidth <= 0 || lineWidth > 5) {
			// The top-left corner must be inside the page, the bottom-right corner must be
			// positive and at most the page size, and the width must be 1 to 5.
			throw new ParameterErrorException("输入参数异常");
		}

		//2.构造指令
		//3.发送指令
		mLineWidth = lineWidth;
		// mLineWidth is stored before the send, so it changes even when the write fails; the area
		// drawTextTSPL then uses it when clipping the right edge.
		int result = printText(LabelPrint.label_put_boxTSPL(lineWidth, top_left_x, top_left_y, bottom_right_x, bottom_right_y));
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 打印文字的接口
	 * 倍数取值范围：1～4
	 * TSPL:TEXT
	 *
	 * @param start_x              起始位置 X 坐标
	 * @param start_y              起始位置 Y 坐标
	 * @param isSimplifiedChinese  是否简体中文
	 * @param xMultiplication      X方向倍数
	 * @param yMultiplication      Y方向倍数
	 * @param rotate               文字旋转方向
	 * @param content              打印内容
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void drawTextTSPL(int start_x, int start_y, boolean isSimplifiedChinese, int xMultiplication, int yMultiplication,
							 PRotate rotate, String content) throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if (start_x < 0 || start_y < 0 || xMultiplication < 1 || yMultiplication < 1
				||start_x>paperWidthTSPL||start_x==paperWidthTSPL
				||start_y>paperHeightTSPL||start_y==paperHeightTSPL
				||xMultiplication>4||yMultiplication>4) {
			// Both multiplications must be 1 to 4 and the start point inside the page. content is
			// not checked in this overload, unlike the area overload.
			throw new ParameterErrorException("输入参数异常");
		}

		//2.构造指令
		//3.发送指令
		int result = printText(LabelPrint.label_put_textTSPL(start_x, start_y, isSimplifiedChinese, xMultiplication,
				yMultiplication, rotate, content));
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 区域内打印文字接口
	 * 倍数取值范围：1～4
	 * TSPL:TEXT
	 *
	 * @param area_start_x         起始位置 X 坐标
	 * @param area_start_y         起始位置 Y 坐标
	 * @param area_end_x           文字结束的x坐标
	 * @param area_end_y           文字结束的y坐标
	 * @param xAlign               区域内起始坐标X,START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param yAlign               区域内起始坐标Y,START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param isSimplifiedChinese  是否简体中文
	 * @param xMultiplication      X方向倍数
	 * @param yMultiplication      Y方向倍数
	 * @param rotate               文字旋转方向
	 * @param content              打印内容
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void drawTextTSPL(int area_start_x, int area_start_y, int area_end_x, int area_end_y, PAlign xAlign, PAlign yAlign,
							 boolean isSimplifiedChinese, int xMultiplication, int yMultiplication,
							 PRotate rotate, String content) throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if (area_start_x < 0 || area_start_y < 0 || area_end_x < 0 || area_end_x == 0
				|| area_end_y < 0 || area_end_y == 0||area_start_x>paperWidthTSPL
				||area_start_x==paperWidthTSPL||area_start_y==paperHeightTSPL
				||area_start_y>paperHeightTSPL||area_end_x>paperWidthTSPL||area_end_y>paperHeightTSPL
				||xMultiplication<1||xMultiplication>4||yMultiplication<1||yMultiplication>4||
				content==null||content.equals("")) {
			// Unlike the single-position overload, this one rejects null or empty content.
			throw new ParameterErrorException("输入参数异常");
		}

		//2.构造指令
		//3.发送指令
		if (area_end_x + mLineWidth > paperWidthTSPL) {
			// The right edge is pulled in by the last border width only when it would pass the
			// TSPL width: width 440, mLineWidth 2 and area_end_x 440 give 438.
			area_end_x = paperWidthTSPL - mLineWidth;
		}

		int areaWidth = area_end_x - area_start_x;
		int areaHeight = area_end_y - area_start_y;
		int nowY = 0;
		int text_x = 0;
		int text_y = 0;
		// Utils.dealContentTL splits the rows using xMultiplication; each row is the same
		// width-and-text pair as in the plain area drawText.
		Map<Integer, String[]> content1 = Utils.dealContentTL(content, areaWidth, areaHeight, xMultiplication);
		for (int i = 0; i < content1.size(); i++) {
			if (xAlign == PAlign.CENTER) {
				text_x = area_start_x + (areaWidth - Integer.parseInt(content1.get(i)[0])) / 2;
			} else if (xAlign == PAlign.END) {
				text_x = area_start_x + (areaWidth - Integer.parseInt(content1.get(i)[0]));
			} else {
				text_x = area_start_x;
			}
			// y轴
			int fontRealSize = 0;
			// Row height is 24 dots per y multiple. With 3 rows at multiple 2 in an area 200 high,
			// centring starts at (200 - 144) / 2 = 28.
			switch (yMultiplication) {
				case 1:
					fontRealSize = 24;
					break;
				case 2:
					fontRealSize = 48;
					break;
				case 3:
					fontRealSize = 72;
					break;
				case 4:
					fontRealSize = 96;
					break;
				default:
					fontRealSize = 24;
					break;
			}
			if (yAlign == PAlign.CENTER) {
				text_y = area_start_y + (areaHeight - content1.size() * fontRealSize) / 2;
			} else if (yAlign == PAlign.END) {
				text_y = area_end_y - (content1.size() * fontRealSize);
			} else {
				text_y = area_start_y;
			}
			XLog.i(TAG, "area_start_x:" + area_start_x + "area_end_x" + area_end_x + "areaWidth:" + areaWidth + "text_x:" + text_x
					+ "sss:" + Integer.parseInt(content1.get(i)[0]));
			// Each row after the first adds 3 dots, as in the plain area drawText.
			if (i == 0) {
				nowY = text_y + i * fontRealSize;
			} else {
				nowY = text_y + i * fontRealSize + i * 3;
			}
			String rowContent = content1.get(i)[1];
			// The single-position overload checks each row again. A row placed outside the page
			// therefore throws ParameterErrorException after the earlier rows have already been
			// sent.
			drawTextTSPL(text_x, nowY, isSimplifiedChinese, xMultiplication, yMultiplication, rotate, rowContent);
		}
	}

	/**
	 * 打印条形码接口,采用TSC指令格式  TSPL:BARCODE
	 *
	 * @param start_x       起始位置 X 坐标
	 * @param start_y       起始位置 Y 坐标
	 * @param type          条形码码制
	 * @param height        条形码模块高度
	 * @param isReadable    是否带上可读字符
	 * @param rotate        旋转方向
	 * @param narrowWidth   窄条宽 dot
	 * @param wideWidth     宽条宽 dot
	 * @param content       打印内容
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void drawBarCodeTSPL(int start_x, int start_y, PBarcodeType type, int height, boolean isReadable,
								PRotate rotate, int narrowWidth, int wideWidth, String content) throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if (start_x < 0 || start_y < 0|| start_x > paperWidthTSPL ||start_x==paperWidthTSPL
				||start_y>paperHeightTSPL ||start_y==paperHeightTSPL
				||height<0||height==0||height>paperHeightTSPL
				||content==null||content.equals("")) {
			// Position must be inside the page and height must be 1 up to the page height;
			// narrowWidth and wideWidth pass unchecked.
			throw new ParameterErrorException("输入参数异常");
		}

		//2.构造指令
		String codeType = "128";
		// The TSPL names differ from drawBarCode's: CODABAR is CODA, UPC_E is UPCE+5 and JAN128
		// becomes EAN128. Any other type is 128.
		switch (type) {
			case CODE128:
				codeType = "128";
				break;
			case UPC_A:
				codeType = "UPCA";
				break;
			case JAN3_EAN13:
				codeType = "EAN13";
				break;
			case JAN8_EAN8:
				codeType = "EAN8";
				break;
			case CODE39:
				codeType = "39";
				break;
			case CODE93:
				codeType = "93";
				break;
			case CODABAR:
				codeType = "CODA";
				break;
			case UPC_E:
				codeType = "UPCE+5";
				break;
			case JAN128:
				codeType = "EAN128";
				break;

			default:
				codeType = "128";
				break;
		}

		int readable = 0;//是否带可读字符
		if(isReadable){
			readable = 1;
		}

		// Rotation is sent in degrees, and Rotate_0 or anything unmatched gives 0.
		int rotate1 = 0;
		if (rotate == PRotate.Rotate_90) {
			rotate1 = 90;
		} else if (rotate == PRotate.Rotate_180) {
			rotate1 = 180;
		} else if (rotate == PRotate.Rotate_270) {
			rotate1 = 270;
		}

		//3.发送指令
		int result =printText(LabelPrint.label_put_drawBarcodeTSPL(start_x, start_y, codeType, height, readable, rotate1, narrowWidth, wideWidth, content));
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 打印二维码，采用TSC指令格式   TSPL:QRCODE
	 *
	 * @param start_x     起始位置 X 坐标
	 * @param start_y     起始位置 Y 坐标
	 * @param type        二维码的类型
	 * @param lel         二维码的纠错等级/二维码的高度
	 * @param width       二维码模块大小(QR:1~6)
	 * @param rotate      二维码旋转方向
	 * @param content     打印内容
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void draw2DBarCodeTSPL(int start_x, int start_y, TwoDarCodeType type, int lel, int width,
								  PRotate rotate, String content) throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if (start_x < 0 ||start_x > paperWidthTSPL ||start_x==paperWidthTSPL||
				start_y < 0||start_y> paperHeightTSPL ||start_y==paperHeightTSPL) {
			// Only the position is checked for every type; the level and size limits depend on the
			// type below.
			throw new ParameterErrorException("输入参数异常");
		}

		//2.构造指令
		int rotate1 = 0;
		if (rotate == PRotate.Rotate_90) {
			rotate1 = 90;
		} else if (rotate == PRotate.Rotate_180) {
			rotate1 = 180;
		} else if (rotate == PRotate.Rotate_270) {
			rotate1 = 270;
		}

		//3.发送指令
		if (type == TwoDarCodeType.QR) {
			// For QR, lel is the error-correction level 0 to 3 (L, M, Q, H) and width is the
			// module size 1 to 6.
			if (lel < 0 || lel > 3 || width<1||width>6) {//纠错等级，大小
				throw new ParameterErrorException("输入参数异常");
			}
			String level = "M";
			if (lel == 0) {
				level = "L";
			} else if (lel == 1) {
				level = "M";
			} else if (lel == 2) {
				level = "Q";
			} else if (lel == 3) {
				level = "H";
			}
			printText(LabelPrint.label_put_drawQrcodeTSPL(start_x, start_y, level, width, rotate1, content));
		} else if (type == TwoDarCodeType.DMATRIX) {
			// For DMATRIX, lel is the height and width the width, each bounded by the page, and
			// they are passed width first. A type that is neither QR nor DMATRIX sends nothing.
			if (lel < 0 || lel > paperHeightTSPL || width<0||width>paperWidthTSPL) {//高度，宽度
				throw new ParameterErrorException("输入参数异常");
			}
			printText(LabelPrint.label_put_drawDataMatrixTSPL(start_x, start_y, width, lel, content));
		}
	}

	/**
	 * 打印图片  TSPL:BITMAP
	 * @param start_x     起始位置 X 坐标
	 * @param start_y     起始位置 Y 坐标
	 * @param mode        图片打印模式
	 * @param bmp         位图
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void drawBitmapTSPL(int start_x, int start_y, int mode, Bitmap bmp) throws WriteException, PrinterPortNullException, ParameterErrorException {
		// 参数判断
		if (start_x < 0 ||start_x > paperWidthTSPL||start_x==paperWidthTSPL ||
				start_y < 0 || start_y > paperHeightTSPL||start_y==paperHeightTSPL ||
				mode <0 ||mode>2) {
			// mode must be 0 to 2. The bitmap itself is not checked, so a null bmp throws
			// NullPointerException at getWidth.
			throw new ParameterErrorException("输入参数异常");
		}

		//构造指令并发送

			int result1 = printText(LabelPrint.label_put_drawGraphicTSPL(start_x, start_y,
					bmp.getWidth() / 8,bmp.getHeight(),mode));
			// Three writes go out in order: the header with the width in bytes, the raster bytes,
			// then a CR LF. An exception after the first write has already sent the header. The
			// width is getWidth()/8 rounded down, so a 100-dot row is given as 12 bytes.
			if(result1 == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(result1 == -3){
				throw new WriteException("向打印机写入数据异常");
			}

			// mode appears only in the header. The raster is built with a fixed last argument of 2
			// and goes through sendBytesData, so it is not re-encoded as text.
			int result2 = sendBytesData(LabelPrint.bitmap2PrinterBytes(bmp, bmp.getWidth() /8,bmp.getHeight(),2));
			if(result2 == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(result2 == -3){
				throw new WriteException("向打印机写入数据异常");
			}

			int result3 = printText("\r\n");
			if(result3 == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(result3 == -3){
				throw new WriteException("向打印机写入数据异常");
			}

	}

	/**
	 * 区域内打印图片  TSPL:BITMAP
	 * @param area_start_x   区域起始位置 X 坐标
	 * @param area_start_y   区域起始位置 Y 坐标
	 * @param area_end_x     区域结束位置 X 坐标
	 * @param area_end_y     区域结束位置 Y 坐标
	 * @param xAlign         区域内起始坐标,START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param yAlign         区域内起始坐标,START_ALIGN：开始对齐CENTER_ALIGN：居中对齐，END_ALIGN：结束对齐
	 * @param mode           图片打印模式
	 * @param bmp            位图
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void drawBitmapTSPL(int area_start_x, int area_start_y, int area_end_x, int area_end_y, PAlign xAlign, PAlign yAlign,
							   int mode, Bitmap bmp) throws WriteException, PrinterPortNullException, ParameterErrorException {
		// 参数判断
		if (area_start_x < 0 ||area_start_x > paperWidthTSPL||area_start_x==paperWidthTSPL ||
				area_start_y < 0 || area_start_y > paperHeightTSPL||area_start_y==paperHeightTSPL ||
				area_end_x < 0 || area_end_x == 0||area_end_x > paperWidthTSPL||
				area_end_y < 0 || area_end_y == 0||area_end_y > paperHeightTSPL||mode<0||mode>2) {
			// Both area corners must lie within the page, both ends must be positive, and mode
			// must be 0 to 2.
			throw new ParameterErrorException("输入参数异常");
		}

		//构造指令并发送

		// 1.获取x轴坐标
		int start_x = 0;
		int start_y = 0;

		// The image is scaled to its own width and height, so the dimensions stay those of bmp.
		Bitmap tmpbmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
		int imageHeight = tmpbmp.getHeight();
		int imageWidth = tmpbmp.getWidth();
		// Every x case adds 5 dots: with area x 0 to 400 and a 200-wide image, x is 105 centred,
		// 205 end-aligned and 5 at the start. y gets no such offset.
		if (xAlign == PAlign.CENTER) {// 居中对齐
			start_x = start_x + area_start_x + 5+ (area_end_x - area_start_x - imageWidth) / 2;
			XLog.i(TAG, "区域开始x" + area_start_x);
			XLog.i(TAG, "区域结束x   " + area_end_x);
			XLog.i(TAG, "区域开始y   " + area_start_y);
			XLog.i(TAG, "区域结束y   " + area_end_y);
			XLog.i(TAG, "图片的宽度   " + imageWidth);
			XLog.i(TAG,"计算完后的start_x:  "+start_x);
		} else if (xAlign == PAlign.END) {// 结束对齐
			start_x = area_end_x -imageWidth + 5;
		} else {
			start_x =area_start_x + 5;
		}

		if (yAlign == PAlign.CENTER) {
			start_y = start_y + area_start_y+(area_end_y - area_start_y - imageHeight) / 2;
			XLog.i(TAG,start_y+"yyy");
		} else if (yAlign == PAlign.END) {
			start_y = area_end_y - imageHeight;
		} else {
			start_y = area_start_y;
		}

		// The single-position overload checks the computed point again, so an image larger than
		// the area can push it negative and throw.
		drawBitmapTSPL(start_x, start_y, mode, tmpbmp);
	}

	/**
	 * 打印标签最后接口  TSPL PRINT
	 * @param mSets 打印份数
	 * @param mCopys 每份的份数
	 * @throws WriteException           向打印机发送指令异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws ParameterErrorException  参数异常
	 */
	public void printTSPL(int mSets, int mCopys) throws WriteException, PrinterPortNullException, ParameterErrorException {
		//1.参数处理
		if(mSets < 1 ||
				mCopys < 0 ||mSets>65535){
			// Sets must be 1 to 65535 and copies 0 or more.
			throw new ParameterErrorException("输入参数异常");
		}

		int result =printText(LabelPrint.label_printTSPL(mSets, mCopys));
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 查询标签打印机状态（ESC ! ?）
	 * @return 0：正常；-1：机盖打开；-2：缺纸；-3：其他状态
	 * @throws WriteException           向打印机发送指令异常
	 * @throws ReadException            打印机读信息异常
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 */
	public int getPrinterStatusTSPL() throws WriteException, ReadException, PrinterPortNullException{
		//1.构造指令
		int status = 0;
		// Drains up to 20 pending bytes, sends the three query bytes, waits 100 ms, reads up to
		// three times, then maps the first byte to a status.
		int readLen = -1;//读取到的数据长度
		byte retByte = -1;

		String hex = null;

		//清除打印机上次返回的内容
		byte[] clear = new byte[20];
		// The drain's result is ignored, so a missing port does not stop the call here; the send
		// below reports it.
		read(clear);

		//查询
		byte[] data = new byte[3];
		data[0] = 0x1b;
		data[1] = 0x21;
		data[2] = 0x3f;

		//2.发送指令
		int result1 = sendBytesData(data);
		XLog.i(TAG, "向打印机写入数据的长度："+result1);
		if(result1 == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result1 == -3){
			throw new WriteException("向打印机写入数据异常");
		}

		//3.读取打印机返回数据
		// 3-1.等待(睡眠)
		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// 3-2.读取数据
		byte[] buffer = new byte[16];
		// Reads repeat without a pause and stop only on a read of exactly one byte. A longer reply
		// keeps the loop going, and the last result is the one that counts.
		for (int i = 0; i < 3; i++) {
			readLen = read(buffer);
			if(readLen == 1){
				break;
			}
		}

		// A failed read, or no reply at all, is a read error rather than a normal status.
		if (readLen <= 0) {
			throw new ReadException("从打印机读取数据异常");
		}
		// Only the first byte is used, whatever the reply's length.
		retByte = buffer[0];
		byte[] last = new byte[1];
		last[0] = retByte;
		hex = Utils.bytesToHexString(last, last.length);
		// 打印日志

		XLog.i(TAG, "retByte16进制字符串--------------------++" + hex);
		XLog.i(TAG, "查询到的byte值---------------------------------------------------------------------------++" + retByte);
		XLog.i(TAG,"16进制字符串--------------------++"+Utils.bytesToHexString(buffer, buffer.length));
		// 解析
		if (retByte == 0x00) {
			status = 0;// 正常
		} else if (retByte == -63) {
			status = -2;// 缺纸
		} else if (retByte == -124) {
			status = -1;// 机盖打开
		}else {
			status = -3;//其他原因
		}
		return status;
	}

	/**
	 * 设置字符编码集--gbk\GBK\big5\BIG5  TSPL
	 * @param charsetName
	 * @throws ParameterErrorException
	 */
	public void setCharsetNameTSPL(String charsetName)throws ParameterErrorException{
		//1.参数判断
		if(!charsetName.equals("gbk")&&!charsetName.equals("GBK")&&!charsetName.equals("big5")&&!charsetName.equals("BIG5")){
			// Only gbk, GBK, big5 and BIG5 are accepted, and a null name throws
			// NullPointerException from equals. The new name applies to every later printText
			// call, plain text included.
			throw new ParameterErrorException("输入参数异常");
		}
		//2.修改字符集
		this.charsetName = charsetName;
	}

	/**
	 * 纸回缩或走纸指令    TSPL
	 * @param isFeedBack - 向后（true）和向前（false）
	 * @param mDot  移动的距离（1~1000）
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException           向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void setPaperbackOrPaperFeedTSPL(boolean isFeedBack,int mDot)throws PrinterPortNullException, WriteException
			, ParameterErrorException{
		//参数判断
		if(mDot > 1000 || mDot < 1){
			// mDot is checked for both directions but used only for BACKFEED; the forward branch
			// sends FORMFEED with no distance.
			throw new ParameterErrorException("输入参数异常");
		}

		//构造指令并发送
		if(isFeedBack){
			int result = printText("BACKFEED "+mDot+"\r\n");
			if(result == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(result == -3){
				throw new WriteException("向打印机写入数据异常");
			}
		}else{
			int result = printText("FORMFEED"+"\r\n");
			if(result == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(result == -3){
				throw new WriteException("向打印机写入数据异常");
			}
		}
	}

	/**
	 * 反白指定区域打印	TSPL  :  REVERSE
	 * @param start_x   反白的起始点X坐标
	 * @param start_y   反白的起始点Y坐标
	 * @param width 反白区域的宽度
	 * @param height    反白区域的高度
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException           向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void reverseAreaTSPL(int start_x, int start_y, int width, int height) throws PrinterPortNullException, WriteException
			, ParameterErrorException {
		//参数处理
		if (start_x < 0 ||start_x > paperWidthTSPL || start_x == paperWidthTSPL||
				start_y < 0 || start_y > paperHeightTSPL || start_y == paperHeightTSPL ||
				width<0 || width ==0 || width>paperWidthTSPL||
				height<0 ||height>paperHeightTSPL || height ==0
				) {
			throw new ParameterErrorException("输入参数异常");
		}

		// The area goes out as x,y,width,height. The checks above keep the start inside the page
		// and both sizes between 1 and the page size.
		int result = printText("REVERSE " + start_x + "," + start_y + "," + width + "," + height + "\r\n");
		if (result == -1) {
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if (result == -3) {
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 区域内去白打印 	TSPL:ERASE
	 * @param start_x   去白的起始点X坐标
	 * @param start_y   去白的起始点Y坐标
	 * @param width 去白区域的宽度
	 * @param height    去白区域的高度
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException           向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void eraseAreaTSPL(int start_x, int start_y, int width, int height) throws PrinterPortNullException, WriteException
			, ParameterErrorException {
		//参数处理
		if (start_x < 0 ||start_x > paperWidthTSPL || start_x == paperWidthTSPL||
			start_y < 0 || start_y > paperHeightTSPL || start_y == paperHeightTSPL ||
			width<0 || width ==0 || width>paperWidthTSPL||
			height<0 ||height>paperHeightTSPL || height ==0
			) {
			// Same bounds as reverseAreaTSPL; only the keyword differs.
			throw new ParameterErrorException("输入参数异常");
		}

		int result = printText("ERASE " + start_x + "," + start_y + "," + width + "," + height + "\r\n");

		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 打印机设置命令	TSPL
	 * @param command
	 * 0:设置标签方向 DIRECTION
	 * 1:标签纸向前走纸 FEED
	 * 2:标签重打 SET REPRINT
	 * 3:设置打印机打印速率 SPEED
	 * 4:设置打印机打印浓度 DENSITY
	 * 5:设置标签整体打印偏移 SHIFT
	 * 7:标签纸走纸到下一标签 FORMFEED
	 * 8:标签纸定位到原点 HOME
	 * 9:设置PRINTKEY SET PRINTKEY
	 * 10:设置KEY1 SET KEY1
	 * 11:设置KEY2 SET KEY2
	 * 12:设置打印机撕纸模式 SET TEAR
	 * 13:设置标签剥离模式 SET PEEL（1关闭，0打开）
	 * @param value
	 * @throws ParameterErrorException
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException           向打印机发送指令异常
	 */
	public void setPrinterTSPL(int command, int value)throws PrinterPortNullException, WriteException
			, ParameterErrorException{
		//参数判断,针对不同的command进行相应的判断
		if(command < 0 || command > 13){
			// Command numbers outside 0 to 13 throw before the switch, and inside it each command
			// has its own rule for value.
			throw new ParameterErrorException("输入参数异常");
		}

		switch(command){
			// Command 0 sends DIRECTION with 0 or 1, command 1 sends FEED 0 to 1000, and command 2
			// sets REPRINT ON for 1 and OFF for 0. Any other value throws.
			case 0:
				if(value ==0 || value ==1){
					int result = printText("DIRECTION "+value+"\r\n");
					if(result == -1){
						throw new PrinterPortNullException("打印机端口为空异常");
					}
					if(result == -3){
						throw new WriteException("向打印机写入数据异常");
					}
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 1:
				if(value >=0 && value <=1000 ){
					int result = printText("FEED "+value+"\r\n");
					if(result == -1){
						throw new PrinterPortNullException("打印机端口为空异常");
					}
					if(result == -3){
						throw new WriteException("向打印机写入数据异常");
					}
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 2:
				if(value ==0 || value ==1){
					if(value == 0){
						int result = printText("SET REPRINT OFF\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					else if(value ==1){
						int result = printText("SET REPRINT ON\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 3:
				// SPEED has only a lower bound of 0, DENSITY takes 0 to 15 and SHIFT takes -203 to
				// 203.
				if(value >=0 ){
					int result = printText("SPEED "+value+"\r\n");
					if(result == -1){
						throw new PrinterPortNullException("打印机端口为空异常");
					}
					if(result == -3){
						throw new WriteException("向打印机写入数据异常");
					}
					XLog.i(TAG,"PrinterInstance----------------------设置打印机打印速度为："+value);
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 4:
				if(value >=0 && value <=15){
					int result = printText("DENSITY "+value+"\r\n");
					if(result == -1){
						throw new PrinterPortNullException("打印机端口为空异常");
					}
					if(result == -3){
						throw new WriteException("向打印机写入数据异常");
					}
					XLog.i(TAG,"PrinterInstance----------------------设置打印机浓度为："+value);
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 5:
				if(value >=-203 && value <=203){
					int result = printText("SHIFT "+value+"\r\n");
					if(result == -1){
						throw new PrinterPortNullException("打印机端口为空异常");
					}
					if(result == -3){
						throw new WriteException("向打印机写入数据异常");
					}
					XLog.i(TAG,"PrinterInstance--------------------设置打印机标签偏移量"+value);
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			// Command 6 is accepted but sends nothing, and its value is ignored.
			case 6:
				break;
			// FORMFEED and HOME ignore value.
			case 7:
				int result7 = printText("FORMFEED\r\n");
				if(result7 == -1){
					throw new PrinterPortNullException("打印机端口为空异常");
				}
				if(result7 == -3){
					throw new WriteException("向打印机写入数据异常");
				}
				break;
			case 8:
				int result8 = printText("HOME\r\n");
				if (result8 == -1) {
					throw new PrinterPortNullException("打印机端口为空异常");
				}
				if (result8 == -3) {
					throw new WriteException("向打印机写入数据异常");
				}
				break;
			case 9:
				//PRINTKEY
				if(value ==0 || value ==1){
					if(value == 0){
						int result = printText("SET PRINTKEY OFF\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					else if(value ==1){
						int result = printText("SET PRINTKEY ON\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 10:
				//KEY1
				if(value ==0 || value ==1){
					if(value == 0){
						int result = printText("SET KEY1 OFF\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					else if(value ==1){
						int result = printText("SET KEY1 ON\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 11:
				//KEY2
				if(value ==0 || value ==1){
					if(value == 0){
						int result = printText("SET KEY2 OFF\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					else if(value ==1){
						int result = printText("SET KEY2 ON\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			case 12:
				//	Tear
				if(value ==0 || value ==1){
					if(value == 0){
						int result = printText("SET TEAR OFF\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					else if(value ==1){
						int result = printText("SET TEAR ON\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					XLog.i(TAG,"PrinterInstance-----------------Tear---------"+value);
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
			// PEEL runs the other way from the commands before it: 1 sends OFF and 0 sends ON, as
			// the javadoc's list states.
			case 13:
				if(value ==0 || value ==1){
					if(value == 1){
						int result = printText("SET PEEL OFF\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					else if(value ==0){
						int result = printText("SET PEEL ON\r\n");
						if(result == -1){
							throw new PrinterPortNullException("打印机端口为空异常");
						}
						if(result == -3){
							throw new WriteException("向打印机写入数据异常");
						}
					}
					XLog.i(TAG,"PrinterInstance-----------------PEEL----------"+value);
				}else{
					throw new ParameterErrorException("输入参数异常");
				}
				break;
		}

	}

	/**
	 * 开钱箱              TSPL:CASHDRAWER
	 * @param t1 开钱箱脉冲宽度 (0~255)
	 * @param t2 开钱箱脉冲间隔时间(0~255)
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException           向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void openCashBoxTSPL(int t1, int t2) throws PrinterPortNullException, WriteException, ParameterErrorException{
		//参数判断
		if(t1<0 || t1 > 255 || t2 <0 || t2 > 255){
			// Both pulse values must fit in one byte, and the first field of the command is always
			// 0.
			throw new ParameterErrorException("输入参数异常");
		}

		int result = printText("CASHDRAWER 0,"+t1+","+t2+"\r\n");
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 *  打印机信息获取  TSPL
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ReadException 			从打印机读取数据异常
	 */
	public String getPrinterNameTSPL() throws ReadException, PrinterPortNullException, WriteException {
		String str = null;
		int readLen = -1;

		//清除打印机上次返回的内容
		byte[] clear = new byte[20];
		// Drains up to 20 pending bytes, sends the query, waits 100 ms, then stops at the first of
		// up to three reads that returns data.
		read(clear);

		int result1 = printText("~!T\r\n");
		if(result1 == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result1 == -3){
			throw new WriteException("向打印机写入数据异常");
		}

		//睡眠
		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		byte[] buffer = new byte[16];
		for (int i = 0; i < 3; i++) {
			readLen = read(buffer);
			if (readLen > 0) {
				break;
			}
		}

		if (readLen <= 0) {
			throw new ReadException("从打印机读取数据异常");
		}

		//处理打印机返回值，转化为字符串并返回
		try {
			// The whole 16-byte buffer is converted, not just the bytes read, so a shorter reply
			// ends in zero characters. The bytes pass through the platform default charset, then
			// UTF-8, then ASCII.
			byte[] bytes = (new String(buffer)).getBytes("utf-8");
			str = new String(bytes,"ascii");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			XLog.i(TAG, "返回的打印机的型号的字符串----------------------------------：" + str);
		}

		return str;
	}

	/**
	 * 设置标签的间隙、偏移指令
	 * TSPL:GAP
	 * @param value 标签垂直间距值(单位：mm)
	 * @param offset 间隙偏移值(单位：mm)
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void setGAPTSPL(int value, int offset) throws PrinterPortNullException, WriteException, ParameterErrorException{
		// offset is in mm, and its limit is the TSPL height in dots divided by 8: a 1500-dot page
		// allows up to 187 mm. value may be 0 to 25 mm.
		if(value<0 || value>25 || offset<0 ||offset> paperHeightTSPL / 8){
			throw new ParameterErrorException("输入参数异常");
		}

		int result = printText("GAP "+value+"mm,"+offset+"mm\r\n");

		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
		XLog.i(TAG,"PrinteInstance----------------设置标签垂直间距"+value+"------------------设置间隙偏移"+offset);
	}

	/**
	 * 选择内置的代码页
	 * TSPL:CODEPAGE
	 * @param value
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void selectCodePageTSPL(int value) throws PrinterPortNullException,WriteException,ParameterErrorException {
		if(value < 0){
			throw new ParameterErrorException("输入参数异常");
		}

		// Negative values throw, but any other value not among the listed code pages becomes 437
		// instead of throwing.
		switch (value) {
			case 437:
				break;
			case 850:
				break;
			case 852:
				break;
			case 860:
				break;
			case 863:
				break;
			case 865:
				break;
			case 1250:
				break;
			case 1252:
				break;
			case 1253:
				break;
			case 1254:
				break;
			default:
				value = 437;
				break;
		}

		int result = printText("CODEPAGE "+value+"\r\n");

		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 为标签选择国家代码
	 * TSPL：COUNTRY
	 * @param value
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException
	 */
	public void selectCountryTSPL(int value)throws PrinterPortNullException,WriteException,ParameterErrorException{
		if(value < 0){
			throw new ParameterErrorException("输入参数异常");
		}

		// Codes go out as three digits with leading zeros; 0 or a positive value not listed falls
		// back to 001.
		String value1 = "001";
		switch (value) {
			case 1:
				value1 = "001";
				break;
			case 2:
				value1 = "002";
				break;
			case 3:
				value1 = "003";
				break;
			case 33:
				value1 = "033";
				break;
			case 34:
				value1 = "034";
				break;
			case 39:
				value1 = "039";
				break;
			case 42:
				value1 = "042";
				break;
			case 44:
				value1 = "044";
				break;
			case 45:
				value1 = "045";
				break;
			case 46:
				value1 = "046";
				break;
			case 47:
				value1 = "047";
				break;
			case 49:
				value1 = "049";
				break;
			case 61:
				value1 = "061";
				break;
			default:
				value1 = "001";
				break;
		}

		int result = printText("COUNTRY "+value1+"\r\n");

		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 打印机蜂鸣指令：
	 * TSPL:BEEP
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void beepTSPL(int level, int interval)throws PrinterPortNullException,WriteException,ParameterErrorException{
		if(level < 1 || level >9 ||interval < 1 || interval > 4095){
			throw new ParameterErrorException("输入参数异常");
		}

		// SOUND and BEEP go out in one printText call, so they share one result.
		int result = printText("SOUND "+level+","+interval+"\r\nBEEP\r\n");

		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}
	}

	/**
	 * 将bitmap下载到打印机
	 * TSPL:DOWNLOAD
	 * @param isMove2Flash
	 * @param in
	 * @param fileName
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException 	参数异常
	 */
	@SuppressLint("NewApi")
	public void downloadBitmap2PrinterTSPL(boolean isMove2Flash, InputStream in, String fileName,Context mContext)
			throws PrinterPortNullException,WriteException,ParameterErrorException{
		XLog.d(TAG, "yxz at PrinterInstan.java downloadBitmap2PrinterTSPL() ----begin");
		if(fileName==null||fileName.equals("")||in==null || mContext==null){
			throw new ParameterErrorException("输入参数异常");
		}

		// The F, prefix before the name is added only when isMove2Flash is true.
		String isMovetoFlash = "";
		if(isMove2Flash){
			isMovetoFlash = "F,";
		}

		try {
			// The size field is in.available(), the count the stream reports as readable without
			// blocking. The header ends with a comma and no line break, and the file bytes are
			// sent right after it. An IOException from the stream is reported as WriteException.
			String cmd = "DOWNLOAD " + isMovetoFlash + "\"" + fileName + ".BMP\"," + in.available() + ",";
			XLog.d(TAG, "yxz at PrinterInstan.java downloadBitmap2PrinterTSPL() cmd："+cmd);
			int result = printText(cmd);
			if(result == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(result == -3){
				throw new WriteException("向打印机写入数据异常");
			}

			// The file bytes come from LabelPrint.readFromRaw and go out raw through
			// sendBytesData. The catch handles only IOException, so the port and write exceptions
			// thrown here pass straight out.
			int dataResult = sendBytesData(LabelPrint.readFromRaw(mContext, in));
			if(dataResult == -1){
				throw new PrinterPortNullException("打印机端口为空异常");
			}
			if(dataResult == -3){
				throw new WriteException("向打印机写入数据异常");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new WriteException("向打印机写入数据异常");
		}

		XLog.d(TAG, "yxz at PrinterInstan.java downloadBitmap2PrinterTSPL() ----end");
	}

	/**
	 * 在指定的位置打印已下载到打印机中的图片。
	 * TSPL:PUTBMP
	 * @param fileName
	 * @param start_x
	 * @param start_y
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void putBitmapTSPL(String fileName, int start_x, int start_y)throws PrinterPortNullException,WriteException,ParameterErrorException{
		XLog.d(TAG, "yxz at PrinterInstan.java putBitmapTSPL() ----start");

		// The name is given without extension: .BMP is appended here just as
		// downloadBitmap2PrinterTSPL appends it, so the same fileName works for both.
		if(start_x<0 || start_x>=paperWidthTSPL || start_y<0 || start_y>=paperHeightTSPL|| fileName==null || fileName.equals("")){
			throw new ParameterErrorException("输入参数异常");
		}

		String cmd = "PUTBMP "+start_x+","+start_y+","+"\""+fileName+".BMP"+"\"\r\n";
		int result = printText(cmd);

		XLog.d(TAG, "yxz at PrinterInstan.java putBitmapTSPL() cmd:"+cmd);
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异常");
		}

		XLog.d(TAG, "yxz at PrinterInstan.java putBitmapTSPL() ----end");
	}

	/**
	 * 将字符串指令直接发送到打印机
	 * @param str
	 * @throws PrinterPortNullException 打印机端口为空（打印机端口未初始化 or 通讯异常）
	 * @throws WriteException 			向打印机发送指令异常
	 * @throws ParameterErrorException  参数异常
	 */
	public void sendStrToPrinterTSPL(String str) throws PrinterPortNullException, WriteException, ParameterErrorException{
		// Sends the string as it is, encoded with charsetName, with no line ending added.
		if(str == null || str.equals("")){
			throw new ParameterErrorException("输入参数异常");
		}

		int result = printText(str);
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异样");
		}
	}

	/**
	 * 标签打印自检
	 * @throws PrinterPortNullException
	 * @throws WriteException
	 */
	public void printSelfTestTSPL() throws WriteException, PrinterPortNullException{
		// Sends SELFTEST with no parameters; -2 cannot occur because the string is never empty.
		int result = printText("SELFTEST\r\n");
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异样");
		}
	}

	/**
	 * 设置标签原点
	 * @throws PrinterPortNullException
	 * @throws WriteException
	 * @throws ParameterErrorException
	 */
	public void setLabelReferenceTSPL(int left, int top) throws WriteException,PrinterPortNullException,ParameterErrorException{
		// left and top are in mm and are sent multiplied by 8, so left 5 becomes 40 dots. Each
		// must stay below the TSPL size divided by 8; with a 440-dot width, left must be under 55.
		if(left < 0|| left> paperWidthTSPL/8 || left == paperWidthTSPL/8
				|| top <0 || top > paperHeightTSPL/8 || top == paperHeightTSPL/8){
			throw new ParameterErrorException("输入参数异常");
		}

		//构造指令并发送
		int result = printText("REFERENCE "+left*8+","+top*8+"\r\n");
		if(result == -1){
			throw new PrinterPortNullException("打印机端口为空异常");
		}
		if(result == -3){
			throw new WriteException("向打印机写入数据异样");
		}
	}

	/*** 官方指令 ***/
	/**
	 * 初始化打印机方法
	 */
	public void initPrinter() {
		// The same two bytes also close the buffer built by the align drawQrCode.
		sendBytesData(new byte[]{0x1b, 0x40});
	}

	/****
	 * 左边距
	 *
	 * @param inchs
	 */
	public void setLeftMargin(int inchs) {
		// The margin is split low byte first: 300 gives nL 44 and nH 1.
		byte nL = (byte) (inchs % 256);
		byte nH = (byte) (inchs / 256);
		sendBytesData(new byte[]{0x1d, 0x4c, nL, nH});
	}

	/**
	 * 设置字体
	 *
	 * @param mCharacterType
	 *            字符类型 [ 0(12x24dpl) ,1(9x17dpl) ]
	 * @param mWidth
	 *            字体放大宽倍数 [0-7]
	 * @param mHeight
	 *            字体放大高倍数[0-7]
	 * @param mBold
	 *            [0,1] 0代表关，1代表开
	 * @param mUnderline
	 *            [0,1] 0代表关，1代表开
	 */
	public void setFont(int mCharacterType, int mWidth, int mHeight, int mBold, int mUnderline) {
		// Two commands go out. The mode byte holds character type in bit 0, bold in bit 3 and
		// underline in bit 7. The size byte holds the width multiple in the high four bits and the
		// height in the low four. Type 1 with bold gives 0x09, width 1 and height 2 give 0x12, and
		// any out-of-range argument becomes 0.
		byte mFontSize = 0;
		byte mFontMode = 0;

		if (mBold == 1 || mBold == 0) {

		} else {
			mBold = 0;
		}
		mFontMode |= mBold << 3;

		if (mUnderline == 1 || mUnderline == 0) {

		} else {
			mUnderline = 0;
		}
		mFontMode |= mUnderline << 7;

		if (mCharacterType == 0 || mCharacterType == 1) {

		} else {
			mCharacterType = 0;
		}
		mFontMode |= mCharacterType << 0;

		// The mode command is sent before the size values are checked, so the two settings go out
		// in separate sends and either can fail alone.
		sendBytesData(new byte[]{0x1b, 0x21, mFontMode});

		// ----------------
		if (mWidth < 0 || mWidth > 7) {
			mWidth = 0;
		}
		mFontSize |= mWidth << 4;
		if (mHeight < 0 | mHeight > 7) {
			mHeight = 0;
		}
		mFontSize |= mHeight;

		sendBytesData(new byte[]{0x1D, 0x21, mFontSize});

	}

	/**
	 * 通过指定的命令值设置打印机
	 *
	 * @param command
	 *            0(ESC J 走纸),1(ESC d 走纸行数),4(ESC V 旋转),
	 *            11(ESC SP 字符右间距),13(ESC a 对齐方式 [0,2])
	 * @param value
	 *            设置相应的值
	 */
	public void setPrinter(int command, int value) {
		// Commands 0, 1, 4, 11 and 13 set the first two bytes, and only 13 limits value, to 0 to
		// 2. value is cast to a byte, so 300 is sent as 44.
		byte[] commandBytes = new byte[3];
		switch (command) {
			case 0:
				commandBytes[0] = 0x1b;
				commandBytes[1] = 0x4a;// J
				break;
			case 1:
				commandBytes[0] = 0x1b;
				commandBytes[1] = 0x64;// d
				break;
			case 4:
				commandBytes[0] = 0x1b;
				commandBytes[1] = 0x56;// V
				break;
			case 11:
				commandBytes[0] = 0x1b;
				commandBytes[1] = 0x20;
				break;
			case 13:
				commandBytes[0] = 0x1b;
				commandBytes[1] = 0x61;
				if (value > 2 || value < 0) {
					value = 0;
				}
				break;
		}
		commandBytes[2] = (byte) value;

		sendBytesData(commandBytes);
	}

	/**
	 *
	 * @return 返回打印机编码
	 */
	public String getCharsetName() {
		return charsetName;
	}

	/**
	 * 设置打印机编码 示例：mPrinter.setCharsetName("gbk")
	 *
	 * @param charsetName
	 */
	public void setCharsetName(String charsetName) {
		// Any name is accepted. An unknown one shows up only when printText falls back to the
		// default encoding.
		this.charsetName = charsetName;
	}

	/**
	 * 打开钱箱
	 *
	 * @param cashbox1
	 * @param cashbox2
	 */
	public void openCashbox(boolean cashbox1, boolean cashbox2) {
		// Each flag sends its own five-byte command, with third byte 0 for cashbox1 and 1 for
		// cashbox2 and pulse values of 50 and 50. With both flags false, nothing is sent.
		if (cashbox1) {
			byte[] drawCommand = new byte[5];// OPEN_CASHBOX_DRAWABLE_COMMAND_LENGTH
			drawCommand[0] = 0x1b;
			drawCommand[1] = 0x70;
			drawCommand[2] = 0x00;
			int width = 0x32; // 50
			int height = 0x32;
			drawCommand[3] = (byte) width;
			drawCommand[4] = (byte) height;
			sendBytesData(drawCommand);
		}

		if (cashbox2) {
			byte[] drawCommand = new byte[5];// OPEN_CASHBOX_DRAWABLE_COMMAND_LENGTH
			drawCommand[0] = 0x1b;
			drawCommand[1] = 0x70;
			drawCommand[2] = 0x01;
			int width = 0x32; // 50
			int height = 0x32;
			drawCommand[3] = (byte) width;
			drawCommand[4] = (byte) height;
			sendBytesData(drawCommand);
		}
	}

	/**
	 * 切刀切纸
	 *
	 * @param cutterType
	 *            切纸指令 0x30、0x31时走纸值忽略
	 * @param n
	 *            走纸 指定值
	 */
	public void cutPaper(int cutterType, int n) {
		byte cutCommand[] = new byte[4];
		// For cutterType 0x30 and 0x31, n is forced to 0; other types send n as one byte.
		if (cutterType == 0x30 || cutterType == 0x31) {
			n = 0;
		}
		cutCommand[0] = 0x1d;
		cutCommand[1] = 0x56;
		cutCommand[2] = (byte) cutterType;
		cutCommand[3] = (byte) n;
		XLog.e(TAG,"yxz at PrinterInstance.java cutPaper() 发送切刀数据");
		sendBytesData(cutCommand);
	}

	public void ringBuzzer(int time) {
		// time is sent as one byte, so values above 255 wrap.
		sendBytesData(new byte[]{0x1D, 0x69, (byte) time});
	}

	public void blackLableFind() {
		sendBytesData(new byte[]{12}); // 12-ascll
	}

	/**
	 * 从打印机获取纸的情况。 true—缺纸 false—其他
	 * @return
	 */
	public boolean isPaperOut() {
		// Every result other than -2, communication failures included, reads as false, so false
		// does not prove that paper is present.
		if (getCurrentStatus() == -2) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 纸是否将尽
	 */
	public boolean isPaperWillOut() {
		// True only for getCurrentStatus's -3. An open cover or paper that is out gives false
		// here.
		if (getCurrentStatus() == -3) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 该函数会返回： 0：正常, -1：查询无返回/通信异常, -2：缺纸, -3：纸将尽, -4：盖开启, -5：查询指令发送失败
	 *
	 * @return
	 */
	public int getCurrentStatus() {

		// Drains up to 2048 stale bytes, then queries with getDatas(2) and, only when the cover is
		// closed, getDatas(4). Each query blocks for its own retries and reads.
		byte[] tempReadBytes = new byte[2048];
		int oldDataReadLen = read(tempReadBytes);
		if (oldDataReadLen != 0) {
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() old data this.tempReadBytes!=null,oldDataReadLen:" + oldDataReadLen);
		}
		XLog.d(TAG, "yxz at PrinterInstance.java getCurrentStatus() 开始查询！");
		XLog.d(TAG, "yxz at PrinterInstance.java getCurrentStatus() ----begin");

		byte paperData = 0x00;
		byte uncapData = 0x00;

		// 开盖查询
		uncapData = getDatas(2);
		XLog.d(TAG, "yxz at PrinterInstance.java getCurrentStatus() 10 04 02 查询打印机开盖状态的返回值 uncapData:" + uncapData);
		// getDatas' -1 is returned as -1 and its -2 as -5. An open cover is reported before paper
		// is checked, so it hides a paper problem.
		if (uncapData == -1) {
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机开盖状态：写入数据失败");
			return -1;
		}
		if (uncapData == -2) {
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机开盖状态：读数据失败");
			return -5;
		}

		if ((uncapData & 0x04) != 0) {
			// 开盖
			XLog.d(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机开盖状态：开盖");
			return -4;
		}

		// 查询纸状态
		paperData = getDatas(4);

		// Both bits of 0x60 mean paper out and both bits of 0x0C mean paper near end, checked in
		// that order: 0x6C gives -2, 0x0C gives -3 and 0x20 gives 0.
		XLog.d(TAG, "yxz at PrinterInstance.java getCurrentStatus() 10 04 04 查询打印机纸状态的返回值 paperData" + paperData);
		if (paperData == -1) {
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机纸状态：写入数据失败");
			return -1;
		}

		if (paperData == -2) {
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机纸状态：读数据失败");
			return -5;
		}

		//打印机是否还有纸
		if ((paperData & 0x60) == 0x60) {
			// 缺纸
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机纸状态：缺纸");
			return -2;
		}
		// 纸将尽
		if ((paperData & 0x0C) == 0x0C) {
			XLog.e(TAG, "yxz at PrinterInstance.java getCurrentStatus() 查询打印机纸状态：纸将尽");
			return -3;
		}
		XLog.d(TAG, "yxz at PrinterInstance.java getCurrentStatus() ----end");
		return 0;

	}

	/**
	 * @return 0：发送成功；-1：发送失败
	 */
	public int resetFeedDistance() {
		// Tries the six-byte command up to three times with no pause. It returns 0 on the first
		// positive send result and -1 after three failures.
		int isSendSuccess = 0;

		byte data[] = new byte[]{0x1d, 0x67, 0x30, 0x00, 0x14, 0x00};

		for (int i = 0; i < 3; i++) {
			isSendSuccess = sendBytesData(data);
			if (isSendSuccess > 0) {
				XLog.d(TAG, "yxz at PrinterInstance.java resetFeedDistance() write ok!");
				return 0;
			}
		}

		return -1;
	}

	/**
	 * 路程查询，返回距离值
	 * @return 距离值；-1：发送失败；-2：未读到返回；-3：返回数据格式异常
	 */
	public int getFeedDistance() {
		int isSendSuccess = 0;

		// Drains stale bytes, sends the query up to three times, then polls for the reply up to
		// ten times, 50 ms apart.
		byte[] tempReadBytes = new byte[512];
		int oldDataReadLen = read(tempReadBytes);
		if (oldDataReadLen != 0) {
			XLog.e(TAG, "yxz at PrinterInstance.java getFeedDistance() old data this.tempReadBytes!=null");
		}

		byte data[] = new byte[]{0x1d, 0x67, 0x32, 0x00, 0x14, 0x00};

		for (int i = 0; i < 3; i++) {
			isSendSuccess = sendBytesData(data);
			if (isSendSuccess > 0) {
				XLog.d(TAG, "yxz at PrinterInstance.java getFeedDistance() write ok!");
				break;
			}
		}

		// Send results are never 0 for this non-empty array, so this test catches every failed
		// attempt.
		if (isSendSuccess < 0) {
			return -1;
		}

		for (int i = 0; i < 10; i++) {
			byte[] buffer = new byte[1024];
			int readLength = 0;
			readLength = read(buffer);
			XLog.d("yxz ", "yxz at PrinterInstance.java getFeedDistance() 第" + i + "次读取到的数据长度：" + readLength);
			if (readLength > 0) {
				byte[] retData = new byte[readLength];
				System.arraycopy(buffer, 0, retData, 0, readLength);

				XLog.d("yxz ", "yxz at PrinterInstance.java getFeedDistance() 读取到打印机返回：" + (Utils.bytesToHexString(retData, readLength)));

				//1.取数据中第一个'_'之后的数据
				for (int j = 0; j < readLength; j++) {
					// The distance follows the first '_' in the reply, from its first digit; the
					// last character is dropped and the number doubled.
					if (0x5f == retData[j]) {
						// A reply of _1234 followed by one more character gives 1234, returned as
						// 2468. Digits that do not parse throw NumberFormatException out of the
						// method. A reply with no '_' returns -3 at once, without more reads.
						byte[] ret = new byte[readLength - j - 1];
						System.arraycopy(retData, j + 1, ret, 0, ret.length);
						String retStr = new String(ret);
						return (2 * Integer.parseInt(retStr.substring(0, retStr.length() - 1)));
					}
				}


				return -3;// 通信异常
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		//10次读取都没有读到
		return -2;
	}

	/**
	 * 10 04 xx指令查询
	 * @param statusType 2,3,4
	 * @return byte 打印机返回的最后一个字节
	 * 异常返回  -1为未读取到打印机返回或线程中断
	 *         -2为向打印机发送指令失败
	 */
	public byte getDatas(int statusType) {

		XLog.d(TAG, "yxz at PrinterInstance.java getData() ----begin");
		int sendLength = -1;
		int readLength = -1;
		byte[] retStatus = null;

		// The third byte is set by statusType, and a type other than 2, 3 or 4 leaves it 0.
		byte[] command = new byte[3];
		command[0] = 0x10;// 16
		command[1] = 0x04;

		try {
			switch (statusType) {
				case 2:
					command[2] = 0x02;
					break;
				case 3:
					command[2] = 0x03;
					break;
				case 4:
					command[2] = 0x04;
					break;
			}


			// Up to three sends. After a successful send, up to ten reads 50 ms apart return the
			// last byte of the first non-empty reply; after a failed send, a 50 ms pause follows.
			// The third attempt decides the error whatever came before: no reply gives -1, a
			// failed send gives -2. An interrupt also gives -1.
			for (int m = 0; m < 3; m++) {
				sendLength = sendBytesData(command);
				if (sendLength > 0) {


					for (int i = 0; i < 10; i++) {
						byte[] buffer = new byte[1024];

						readLength = read(buffer);
						XLog.d("yxz ", "yxz at PrinterInstance.java getData() 第" + i
								+ "次读取到的数据长度：" + readLength);
						if (readLength > 0) {
							retStatus = new byte[readLength];
							System.arraycopy(buffer, 0, retStatus, 0, readLength);
							XLog.d("yxz ", "yxz at PrinterInstance.java getData() 读取到打印机返回：" + retStatus[readLength - 1]);
							return retStatus[readLength - 1];
						}

						Thread.sleep(50);
					}
					if (readLength <= 0) {
						if (m == 2) {
							XLog.e(TAG, "yxz at PrinterInstance.java getData() 多次发送成功，但未正常读取到返回，通信异常");
							return -1;// 通信异常
						} else {
							XLog.e(TAG, "yxz at PrinterInstance.java getData() 第" + m + "次发送成功后，10次都未接收到打印机返回，readLength<=0，重新发送");
						}
					}
				} else {
					if (m == 2) {
						XLog.e(TAG, "yxz at PrinterInstance.java getData()多次发送失败，sendLength<=0");
						return -2;// 发送失败
					}
					XLog.e(TAG, "yxz at PrinterInstance.java getData() 第" + m + "次发送10 04 0" + statusType + "失败，重新发送");
					Thread.sleep(50);
				}
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
			XLog.e(TAG, "yxz at PrinterInstance.java getDatas() Exception! e.getMessage()=" + e.getMessage());
			return -1;// 通信异常
		}
		XLog.d(TAG, "yxz at PrinterInstance.java getData() ----begin");
		return -1;// 通信异常
	}

	/**
	 * 返回值说明
	 * 0  打印已完成（或返回数据不足7字节）
	 * -1 查询异常
	 * -2  打印未完成，可能未启动打印/打印中
	 * -3 打印未完成，因缺纸
	 * -4 打印未完成，因纸舱盖开盖
	 * -5 打印未完成，与打印机通信失败
	 * -6 打印查询指令发送失败，通信异常
	 * -7 接收数据格式不正确
	 *
	 * @param timeout 等待打印机返回的时间(ms)，USB端口额外增加1000ms
	 */
	public int getPrintingStatus(int timeout) {
		XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() ----begin");

		// USB ports get 1000 ms more to reply.
		if (myPrinterPort instanceof USBPort) {
			timeout = timeout + 1000;
		}
		int timeoutDiff = 500;
		int isSendSuccess = 0;
		int printerStatus = 0;
		try {
			//先读出历史数据，避免对当前查询干扰
			byte[] tempReadBytes = new byte[512];
			// Drains up to 512 stale bytes before the query.
			int oldDataReadLen = read(tempReadBytes);
			if (oldDataReadLen != 0) {
				XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() old data this.tempReadBytes!=null");
			}
			XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() 开始查询！");

			//写查询指令
			for (int z = 0; z < 3; z++) {
				// The query is sent up to three times with no pause. Its last four bytes, 0x31 to
				// 0x34, are the ones the finished reply is matched against below.
				isSendSuccess = sendBytesData(new byte[]{0x1d, 0x28, 0x48, 0x06, 0x00, 0x30, 0x30, 0x31, 0x32, 0x33, 0x34});
				if (isSendSuccess > 0) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() write ok!");
					break;
				}
			}
			// When every send failed, getCurrentStatus tells the cases apart: its -1 gives -6 and
			// any other status gives -1.
			if (isSendSuccess < 0) {
				printerStatus = getCurrentStatus();
				XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() write failed! getPrinterStatus is:" + printerStatus);

				//查询指令多次发送失败，根据getCurrentStatus的结果区分通信异常与未知异常
				if (printerStatus != -1) {
					XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() write failed! 未知异常");
					return -1;
				}

				XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() write failed! 查询指令发送失败，通信异常！");
				return -6;
			}

			//到此处写入查询指令成功了，等待打印机处理指令，然后返回结果

			//等待0.1s之后，以500ms为单位轮询读取
			Thread.sleep(100);
			byte[] pReadBytes = new byte[16];
			// Polls (timeout + 100) / 500 times after the first 100 ms: timeout 2000 gives 4
			// polls, and on USB 3000 + 100 gives 6. Each empty poll sleeps 500 ms, and any
			// non-zero read, negative included, ends the loop.
			int readCount = ((timeout - 100) + 200) / timeoutDiff;
			XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() read count=" + readCount + "次");
			int readLen = 0;
			while (readCount > 0) {
				readLen = read(pReadBytes);
				if (readLen != 0) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() readLen is not null!");
					break;
				} else {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() sleep(500)...");
					Thread.sleep(timeoutDiff);
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() 第" + (timeout / timeoutDiff - readCount) + "次读取是否打印完成返回");
				}
				readCount--;
			}
			XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() readLen:" + readLen);
			XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() 打印机返回的数据：" + Utils.bytesToHexString(pReadBytes, readLen));

			// No reply in time, or a failed read: the current status is queried; paper running low
			// still counts as printing, and a failed status query as a communication failure.
			if (readLen <= 0) {

				//没有在timeout时间内读到数据，查询打印机当前状态
				XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() timeout and read pReadBytes is null!");

				// The fallback status maps as follows: 0 or -3 gives -2, -2 gives -3, -4 gives -4,
				// and -1 or -5 gives -5.
				printerStatus = getCurrentStatus();
				XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() read failed! and getPrinterStatus is:" + printerStatus);
				if (printerStatus == 0 || printerStatus == -3) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() read failed! for: 未打印完成，正在打印中！");
					return -2;
				} else if (printerStatus == -2) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() read failed! for: 未打印完成，因为缺纸！");
					return -3;//缺纸
				} else if (printerStatus == -4) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() read failed! for: 打印未完成，纸舱盖开盖！");
					return -4;
				} else if (printerStatus == -1 || printerStatus == -5) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() read failed! for: 打印未完成，与打印机通信失败!");
					return -5;
				}
			}

			// Short reads also return 0, reported as finished.
			if (readLen < 7) {
				XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() pReadBytes.length!=7 pReadBytes.length=" + pReadBytes.length);
				return 0;
			} else {
				// Only the first seven bytes are compared. Bytes 2 to 5 must echo the query's 0x31
				// to 0x34 and byte 6 must be 0; anything else gives -7.
				XLog.i(TAG, "yxz at PrinterInstance.java getPrintingStatus() 读到7个以上数据是:" + (Utils.bytesToHexString(pReadBytes, readLen)));

				//查看返回的字串是否为：37H 22H 31H 32H 33H 34H 00H
				if (pReadBytes[0] == 0x37 && pReadBytes[1] == 0x22 && pReadBytes[2] == 0x31 && pReadBytes[3] == 0x32
						&& pReadBytes[4] == 0x33 && pReadBytes[5] == 0x34 && pReadBytes[6] == 0x00) {
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() 当前打印已经完成！");
					XLog.d(TAG, "yxz at PrinterInstance.java getPrintingStatus() ----end");
					return 0;
				} else {
					XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() 接收数据格式不正确！");
					return -7;//接收返回数据格式异常
				}
			}

		} catch (Exception ex) {
			// An exception anywhere, including an interrupt during the sleeps, gives -1.
			ex.printStackTrace();
			XLog.e(TAG, "yxz at PrinterInstance.java getPrintingStatus() Exception! ex.getMessage()=" + ex.getMessage());
			return -1;
		}
	}

	/**
	 * 打印机的表单自检
	 */
	public int printSelfCheckingPage() {
		// Sends the fixed seven-byte command and returns sendBytesData's result.
		byte[] data = new byte[]{0x1d, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02};
		return sendBytesData(data);
	}

	/**
	 * AIDL
	 */

	/**
	 *
	 * @return 返回版本号
	 */
	public String getServiceVersion() {
		// The AIDL methods below forward to AIDLPort and return a fixed value when the port is
		// missing or of another type. That value is empty text here, false for the boolean
		// getters, -101 or -102 for the int methods, and a text message for getCutCommand and
		// getSN; the setters simply return.
		if (myPrinterPort == null) {
			return "";
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).getServiceVersion();
		}
		return "";
	}

	/**
	 *
	 * @param isSetable
	 *            是否支持可设置
	 */
	public void isSetAble(boolean isSetable) {
		if (myPrinterPort == null) {
			return;
		}
		if (myPrinterPort instanceof AIDLPort) {
			((AIDLPort) myPrinterPort).isSetAble(isSetable);
		}
	}

	public boolean getSetable() {
		if (myPrinterPort == null) {
			return false;
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).getSetAble();
		}
		return false;
	}

	/**
	 * 设置OnPrintListener，方便接口回调
	 *
	 * @param listener
	 */
	public void setOnPrintListener(OnPrintListener listener) {
		// With a non-AIDL port the listener is not stored anywhere in this class.
		if (myPrinterPort == null) {
			return;
		}
		if (myPrinterPort instanceof AIDLPort) {
			((AIDLPort) myPrinterPort).setOnPrintListener(listener);
		}
	}

	/**
	 * 打印前执行调用方法
	 * @return -101：myPrinterPort==null, -102：!(myPrinterPort instanceof AIDLPort)，否则为AIDLPort.doBeforePrint()的返回值
	 */
	public int doBeforePrint() {
		// -101 and -102 are returned before AIDLPort is touched; only an AIDL port runs its own
		// doBeforePrint.
		if (myPrinterPort == null) {
			XLog.i("yxz","PrinterInstance.java doBeforePrint() myPrinterPort == null");
			return -101;
		}
		if (!(myPrinterPort instanceof AIDLPort)) {
			XLog.i("yxz","PrinterInstance.java doBeforePrint() !(myPrinterPort instanceof AIDLPort)");
			return -102;
		}
		return ((AIDLPort) myPrinterPort).doBeforePrint();
	}

	/**
	 * 结束AIDL
	 */
	public void endAidl() {
		// Ends the AIDL link only for an AIDL port, leaving mPrinter and the port reference as
		// they are.
		if (myPrinterPort == null) {
			return;
		}
		if (myPrinterPort instanceof AIDLPort) {
			((AIDLPort) myPrinterPort).endAIDL();
		}
	}

	/**
	 * 打印结束后执行的方法
	 *
	 * @return -101：myPrinterPort==null, -102：!(myPrinterPort instanceof AIDLPort)，否则为AIDLPort.doAfterPrint()的返回值
	 */
	public int doAfterPrint() {
		if (myPrinterPort == null) {
			XLog.i("yxz","PrinterInstance.java doAfterPrint() myPrinterPort == null");
			return -101;
		}
		if (!(myPrinterPort instanceof AIDLPort)) {
			XLog.i("yxz","PrinterInstance.java doAfterPrint() !(myPrinterPort instanceof AIDLPort)");
			return -102;
		}
		return ((AIDLPort) myPrinterPort).doAfterPrint();
	}

	/**
	 * onReceive返回的处理结果传给service
	 *
	 * @param type
	 * @param data
	 * @return
	 */
	public int doOnReceiveParserdata(int type, byte[] data) {
		// The three doOnReceiveParserdata overloads differ only in the form of the data handed to
		// AIDLPort.
		if (myPrinterPort == null) {
			XLog.i("yxz","PrinterInstance.java doOnReceiveParserdata() myPrinterPort == null");
			return -101;
		}
		if (!(myPrinterPort instanceof AIDLPort)) {
			XLog.i("yxz","PrinterInstance.java doOnReceiveParserdata() !(myPrinterPort instanceof AIDLPort)");
			return -102;
		}
		return ((AIDLPort) myPrinterPort).doOnReceiveParserdata(type, data);
	}

	/**
	 * onReceive返回的处理结果传给service
	 *
	 * @param type
	 * @param data
	 * @return
	 */
	public int doOnReceiveParserdata(int type, List<byte[]> data) {
		if (myPrinterPort == null) {
			XLog.i("yxz","PrinterInstance.java doOnReceiveParserdata() myPrinterPort == null");
			return -101;
		}
		if (!(myPrinterPort instanceof AIDLPort)) {
			XLog.i("yxz","PrinterInstance.java doOnReceiveParserdata() !(myPrinterPort instanceof AIDLPort)");
			return -102;
		}
		return ((AIDLPort) myPrinterPort).doOnReceiveParserdata(type, data);
	}

	/**
	 * onReceive返回的处理结果传给service
	 *
	 * @param type
	 * @param data
	 * @param length
	 * @return
	 */
	public int doOnReceiveParserdata(int type, byte[] data, int length) {
		if (myPrinterPort == null) {
			XLog.i("yxz","PrinterInstance.java doOnReceiveParserdata() myPrinterPort == null");
			return -101;
		}
		if (!(myPrinterPort instanceof AIDLPort)) {
			XLog.i("yxz","PrinterInstance.java doOnReceiveParserdata() !(myPrinterPort instanceof AIDLPort)");
			return -102;
		}
		return ((AIDLPort) myPrinterPort).doOnReceiveParserdata(type, data, length);
	}

	/**
	 * @param printable  是否打印
	 */
	public void setPrintable(boolean printable) {
		if (myPrinterPort == null) {
			return;
		}
		if (myPrinterPort instanceof AIDLPort) {
			((AIDLPort) myPrinterPort).setPrintable(printable);
		}
	}

	/*
	 * 设置切割指令
	 * cutCommand 【String】
	 */
	public void setCutCommand(String cutCommand) {
		if (myPrinterPort == null) {
			return;
		}
		if (myPrinterPort instanceof AIDLPort) {
			((AIDLPort) myPrinterPort).setCutCommand(cutCommand);
		}
	}

	/*
	 * 获取切割指令
	 */
	public String getCutCommand() {
		if (myPrinterPort == null) {
			// These messages are returned in place of a command, so a caller has to compare
			// against them to tell a failure from a real value; getSN works the same way.
			return "myPrinterPort == null";
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).getCutCommand();
		}
		return "port wrong";
	}

	/**
	 * 获得AIDLPort的可打印标志位 true代表可打印，false代表不能打印
	 *
	 * @return
	 */
	public boolean getPrintable() {
		if (myPrinterPort == null) {
			return false;
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).getPrintAble();
		}
		return false;
	}

	/**
	 * 判断是否有新的Apk
	 */
	public boolean isNewApk() {
		if (myPrinterPort == null) {
			return false;
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).isNewApk();
		}
		return false;
	}

	/**
	 * 获取SN
	 */
	public String getSN() {
		if (myPrinterPort == null) {
			return "myPrinterPort == null";
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).getSN();
		}
		return "port wrong";
	}

	/**
	 * 设置 是否可追加方法
	 *
	 * @param appendAble
	 */
	public void setAppendAble(boolean appendAble) {
		// The setting is ignored for non-AIDL ports, and getAppendAble then reports false.
		if (myPrinterPort == null) {
			return;
		}
		if (myPrinterPort instanceof AIDLPort) {
			((AIDLPort) myPrinterPort).setAppendAble(appendAble);
		}
	}

	/**
	 * 获取设置 是否可追加方法
	 *
	 * @return 返回设置状态
	 */
	public boolean getAppendAble() {
		if (myPrinterPort == null) {
			return false;
		}
		if (myPrinterPort instanceof AIDLPort) {
			return ((AIDLPort) myPrinterPort).getAppendAble();
		}
		return false;
	}

}
