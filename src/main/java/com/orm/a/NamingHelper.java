/*
 * Turns Java field and class names into SQL column and table names. An annotation name wins when
 * present; otherwise toSQLNameDefault upper-cases the name and puts underscores at word breaks.
 */
package com.orm.a;

import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Field;

public class NamingHelper {

    // 驼峰命名转为大写下划线形式，如 userName -> USER_NAME
    public static String toSQLNameDefault(String propertyName) {
        // Each exit below calls MethodBeat.o with the id given to MethodBeat.i here.
        MethodBeat.i(4898);
        // "_id" in any letter case maps to lowercase "_id" and skips the conversion.
        if (propertyName.equalsIgnoreCase("_id")) {
            String str = "_id";
            MethodBeat.o(4898);
            return str;
        }
        StringBuilder column = new StringBuilder();

        char[] chars = propertyName.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char prevChar = (i > 0) ? chars[i - 1] : 0;
            char c = chars[i];
            char nextChar = (i < chars.length - 1) ? chars[i + 1] : 0;
            boolean isFirst = i == 0;
            // The first character and each later lowercase letter or digit are upper-cased. Any
            // later character that is none of these and not an uppercase letter, such as '_', is
            // dropped, so user_name becomes USERNAME.
            if (!isFirst && !Character.isLowerCase(c) && !Character.isDigit(c)) {
                if (Character.isUpperCase(c)) {
                    if (Character.isLetterOrDigit(prevChar)) {
                        // An uppercase letter starts a new word after a lowercase letter, or
                        // inside a run of capitals when the next letter is lowercase. HTMLParser
                        // gives H, T, M, L, then _P, so HTML_PARSER.
                        if (Character.isLowerCase(prevChar)) {
                            column.append('_').append(c);
                        } else if (nextChar > 0 && Character.isLowerCase(nextChar)) {
                            column.append('_').append(c);
                        } else {
                            column.append(c);
                        }
                    } else {
                        column.append(c);
                    }
                }
            } else {
                column.append(Character.toUpperCase(c));
            }
        }
        String sb = column.toString();
        MethodBeat.o(4898);
        return sb;
    }

    public static String toSQLName(Field field) {
        MethodBeat.i(4899);
        // The Column name is returned as given, with no conversion.
        if (field.isAnnotationPresent(Column.class)) {
            String name = field.getAnnotation(Column.class).name();
            MethodBeat.o(4899);
            return name;
        }
        String columnName = toSQLNameDefault(field.getName());
        MethodBeat.o(4899);
        return columnName;
    }

    public static String toSQLName(Class<?> table) {
        MethodBeat.i(4900);
        if (table.isAnnotationPresent(Table.class)) {
            Table tableAnnotation = table.getAnnotation(Table.class);
            // An empty Table name counts as absent and falls back to the converted simple class
            // name, e.g. UserInfo becomes USER_INFO.
            if ("".equals(tableAnnotation.name())) {
                String behalfTableName = toSQLNameDefault(table.getSimpleName());
                MethodBeat.o(4900);
                return behalfTableName;
            }
            String name = tableAnnotation.name();
            MethodBeat.o(4900);
            return name;
        }
        String behalfTableName2 = toSQLNameDefault(table.getSimpleName());
        MethodBeat.o(4900);
        return behalfTableName2;
    }

}
