package com.brilaro.wiz.connector.datasource;

public class WIZDataSource {
}
