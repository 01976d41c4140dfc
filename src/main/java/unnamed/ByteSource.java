package unnamed;

public final class ByteSource implements Node {

	public byte[] data; 
	public Node inner; 

	/**
	 * @param inner
	 * @param data
	 */
	public ByteSource(Node inner, byte[] data) { 
		this(inner, data, 0, data.length);
	}  

	/** 
	 * @param inner
	 * @param data
	 * @param startOff
	 * @param len
	 */
	private ByteSource(Node inner, byte[] data, int startOff, int len) { 
		// Only len bytes are copied into a new array, so later changes to the caller's array do
		// not show.
		this.data = new byte[len]; 
		this.inner = inner;
		System.arraycopy(data, 0, this.data, 0, len);
	}  
}
