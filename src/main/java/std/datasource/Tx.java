package std.datasource;

public interface Tx {
	<X> X getAbstraction(Class<X> type);
}
