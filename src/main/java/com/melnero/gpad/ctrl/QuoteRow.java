/*
 * Builds a table of quote rows: setData takes one stock's name, scaled integer prices and turnover
 * and writes five display strings with matching colors into the row it is given. formatCell turns
 * one cell of the row chosen by setRowIndex into colored HTML text, and getName reads that row's
 * name. The row setData writes and the row that formatCell and getName read are independent, so
 * callers pick the read row with setRowIndex before formatting.
 */
package com.melnero.gpad.ctrl;

import android.text.Html;
import android.text.Spanned;

import com.melnero.gpad.util.TextUtil;

/**
 * 报价表格
 */
public class QuoteRow {
	private String[][] cells = null;// 表格中的字段串二维数组，每个数组元素表示一行字段串
	private int[][] cellColors = null; // 表格中二维颜色数组，与字段串数组一一对应
									   // ，表示每行字段串对应的字体颜色
	private int rowCount; // 表格中的行数
	private int rowIndex; // 读取数据时表示当前行的索引
	private String name;//股票的名称
	private int decimals;//小数的位数
	private int currentPrice;
	private int prevClose;
	private int turnover;
	
	public static QuoteRow instance;
	
	/**
	 * Every row has five columns: name, price, change, percent change and turnover.
	 */
	public QuoteRow(int rowCount) {
		this.rowCount = rowCount;
		this.cells = new String[rowCount][5];
		this.cellColors = new int[rowCount][5];
	}
	

	/**
	 * 得到指定颜色
	 * 
	 * @param index
	 *            传入表示哪一列的参数
	 */
	 private int  colorAt(int index) {
			// Reads from the row chosen by setRowIndex, not from the last row setData wrote.
			return cellColors[rowIndex][index];
		 
		
	}

	/**
	 * 格式化(生成)每行字段串的值
	 */
	private void fillRow(int row) {
		//第一列：显示股票名称
		this.cells[row][0] =name;
		this.cellColors[row][0] = -256;
		//第二列：价格；
		if(this.currentPrice!=0){
			this.cells[row][1] = String.valueOf(this.currentPrice);
			// The price is a scaled integer, shown with `decimals` digits after the point.
			this.cells[row][1]=TextUtil.formatDecimal(this.currentPrice,this.decimals);
			// Price, change and percent change all take the color TextUtil.changeColor derives
			// from the current price and prevClose.
			this.cellColors[row][1]=TextUtil.changeColor(this.currentPrice,this.prevClose);
			
			//第三列：涨跌
			this.cells[row][2] =String.valueOf(this.currentPrice-this.prevClose);
			this.cells[row][2]=TextUtil.formatDecimal(this.currentPrice-this.prevClose,this.decimals);
			
			this.cellColors[row][2]=this.cellColors[row][1];
			
			//第四列：涨幅%
			this.cells[row][3] =TextUtil.percentChange(this.currentPrice,this.prevClose)+"%";
			this.cellColors[row][3]=TextUtil.changeColor(this.currentPrice,this.prevClose);
		}else{
			// A zero price means no quote: the three price columns show "-", all in one color.
			this.cells[row][1] ="-";
			this.cells[row][2] ="-";
			this.cells[row][3] ="-";
			
			this.cellColors[row][1] =-16711681;
			this.cellColors[row][2]=this.cellColors[row][1];
			this.cellColors[row][3]=this.cellColors[row][1];
		}

		//第五列：成交额(对数据需要的结果进行转换)
		if(this.turnover==0){
			// Zero turnover shows "-"; both branches give this column the same color.
			this.cells[row][4] ="-";
			this.cellColors[row][4] =-16711681;
		}else{
			this.cells[row][4] =String.valueOf(this.turnover);
			this.cellColors[row][4]=-16711681;
			// Turnover is shown with its last four digits dropped, so 56789 becomes "5". Values of
			// four digits or fewer get "0." in front and are padded to four digits, so 1234 becomes "0.1234".
			if(this.cells[row][4].length()<=4){
				StringBuffer sb=new StringBuffer();
				sb.append("0.");
				for(int i=this.cells[row][4].length();i<4;i++){
					sb.append('0');
				}
				sb.append(this.cells[row][4]);
				this.cells[row][4]=sb.toString();
			}else {
				this.cells[row][4]= this.cells[row][4].substring(0,this.cells[row][4].length()-4);
			}
		}
	}

	/**
	 * 根据当前行和列序号构造指定Span
	 * 
	 * @param index
	 *            列序号
	 * @return Span对象
	 */
	public Spanned formatCell(int index) {
		// Column 4 gets a second run holding the unit 亿 in its own color; every other column is a
		// single colored run.
		if (index == 4) {
			return Html.fromHtml("<font color='" + colorAt(index)
					+ "'>" + cells[rowIndex][index]
					+ "</font><" + "font color='"
					+ "-1" + "'>亿" + "</font>");
		}
		return Html.fromHtml("<font color='" + colorAt(index)
				+ "'>" + cells[rowIndex][index]
				+ "</font>");
	}

	/**
	 * 得到该行的数据
	 * 
	 * @return String
	 */
	public String getName() {
		// Falls back to "-" when rowIndex is past the last row.
		return rowIndex < this.cells.length&&cells[rowIndex].length>0 ? cells[rowIndex][0] : "-";
	}

	public void setData(String name ,int decimals, int currentPrice, int prevClose, int turnOver,int rowIndex) {
		this.name=name;
		this.decimals=decimals;
		this.currentPrice=currentPrice;
		this.prevClose=prevClose;
		// With no current price the stored previous close is reset to 0 as well.
		if(this.currentPrice==0){
			this.prevClose=0;
		}
		this.turnover=turnOver;
		// Writes only into the given row; the field rowIndex, used when reading, stays unchanged.
		fillRow(rowIndex);
		
		
		
	}
	
	public int getRowCount(){
		return rowCount;
	}


	/**
	 * Chooses the row that formatCell and getName read.
	 */
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
