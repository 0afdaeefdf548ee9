/*
 * Decodes little-endian bytes: two bytes into a signed 16-bit integer, and four bytes into a float
 * via its raw bit pattern.
 */
package melnolor;

class FromBytes
{
int unsigned(byte b) 
	{return b & 0xFF;}

int anIntegerFrom2Bytes(byte b1,byte b0)
	{ int rc=this.unsigned(b0)*256+this.unsigned(b1);
        // Example: bytes 0xFF,0xFF give 65535, which becomes -1.
        if (rc > 32767)
		   rc = -65536 + rc;
							    /* 65536=2** 16   */

	return rc;
	}


float toFloatFromByteArray(byte[] value,int off) {
   return Float.intBitsToFloat(this.unsigned(value[off])
            + (this.unsigned(value[off+1]) << 8)
            + (this.unsigned(value[off+2]) << 16)
            + (this.unsigned(value[off+3]) << 24));

}

}
