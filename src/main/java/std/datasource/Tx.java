/*
 * Reads, listings, stream opens, writes and deletes by Id, each returning a Result with a DSErr
 * instead of throwing.
 */
package std.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import std.None;
import std.Result;
import std.datasource.abstractions.dao.Id;

// One transaction of a data source.
public interface Tx {
	// The abstraction of the given type this transaction offers, or null.
	<X> X getAbstraction(Class<X> type);

	String getDataSourceId();

	Result<DTO, DSErr> get(Id id);

	Result<List<DTO>, DSErr> list(Id dir);

	// The caller closes the stream.
	Result<InputStream, DSErr> open(Id id);

	Result<None, DSErr> write(Id id, byte[] data);

	Result<None, DSErr> delete(Id id);

	default Result<byte[], DSErr> readBytes(Id id) {
		// The stream is closed here. An IOException while reading or closing becomes ChannelError,
		// and an error from open passes through unchanged.
		return open(id).ifOk(in -> {
			try (InputStream i = in) {
				return Result.ok(i.readAllBytes());
			} catch (IOException e) {
				return Result.err(new DSErr(DSErr.DSErrType.ChannelError, id.toString(), e));
			}
		});
	}
}
