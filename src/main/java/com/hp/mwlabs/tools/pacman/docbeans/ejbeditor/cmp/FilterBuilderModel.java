package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.CatalogNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.ColumnNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.FieldNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableNode;
import com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp.datatypes.TableRelationship;
import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/*This model is used to control what the user sees in the 'Filter Builder' JTable.
 *Column 0 holds the row headers, every other column represents one database table column:
 *
 *row 0 :           CMP field
 *row 1 :           Table
 *row 2 :           Column
 *row 3 :           Sort
 *row 4 and up:     criteria - each of these rows is OR'ed with the others
 */
public class FilterBuilderModel extends AbstractTableModel
{
    /*this is the resource bundle lookup key for the class corresponding to this resource bundle*/
    private static Class CLASS = FilterBuilderModel.class;

    /*The table nodes of the database tables that this method is operating on.*/
    private TableNode[] m_tableInfo;

    /*These will be used when constructing the FROM and WHERE clauses for the find by method */
    private Vector m_tableRelationships;

    /*this is used to hold on to the column ids for the table. See this.getColumnId.*/
    private Integer[] m_columnIds;

    /*array of all the titles for the left most column of the JTable*/
    private String[] m_rowHeader = {
        ResourceManager.getString(CLASS, "rowHeader01"), ResourceManager.getString(CLASS,
            "rowHeader02"), ResourceManager.getString(CLASS, "rowHeader03"), ResourceManager.getString(
            CLASS, "rowHeader04"), ResourceManager.getString(CLASS, "rowHeader05"),
        ResourceManager.getString(CLASS, "rowHeader06")
    };

    /*this is the name of the CMP Field(s) that are associatied with the table column.*/
    private String[] m_cmpFields;

    /*The names of the database table/column and sorting key.*/
    private String[] m_tables;
    private String[] m_columns;
    private String[] m_sorts;


    /*This represents the actual data behind the condition table.  The size of this array
     *is arbitrary - if you outgrow it, then a dynamic data structure should be used.
     */
    private String[][] m_criteria;

    /*the arguments of the find by method that this model is building the filter for.*/
    private Vector m_arguments;

    /**
     * This is the 'extends AbstractTableModel' constructor.
     */
    public FilterBuilderModel()
    {
        //init the private fields
        m_columnIds = new Integer[40];

        // One Integer per column is created up front, so getColumnId returns the same object for
        // an index on every call.
        for (int i = 0; i < m_columnIds.length; i++)
        {
            m_columnIds[i] = new Integer(i);
        }
        // reset allocates the per-column arrays, which setInitialValues fills without allocating
        // them again.
        reset();        
    }

    /**
     * This method should be called when you are creating this object, and want to set the initial
     * values for the object - after the object has been created via the default constructor
     * and before any other component is added as a listener to this.
     * @param catalogInfo the information about the catalog schema.
     * @param tables the names of the database tables that this method is operating on.  These
     *               table names are a subset of those that are in the catalogInfo param because
     *               - by definintion - they are associated with cmp fields for this bean.
     * @param tableRelationships a collection of TableRelationshnip objects
     * @param cmpFields a collection of FieldNodes that represents all the directly related
     *  CMP fields associated with the passed in 'catalogInfo'.
     * @param arguments all the Argument nodes associated with the method that this model
     *  is controlling.
     * @param criteria the existing criteria that is used by this model.
     * @param sorts the existing sorts that is used by this model.
     */
    public void setInitialValues(CatalogNode catalogInfo, Vector tables, Vector tableRelationships,
        Vector cmpFields, Vector arguments, String criteria, String sorts)
    {
        /*validate that appropriate non-null arguments are being used as input*/
        if ((catalogInfo == null) || (tables == null) || (cmpFields == null) || (arguments == null))
        {
            throw new IllegalArgumentException(ResourceManager.getString(CLASS, "setInitialValues01"));
        }

        // CMP fields are loaded before the criteria and sorts so that checkCreateColumn finds
        // their table.column pairs and reuses those columns instead of adding duplicates.
        initCmpFields(cmpFields);

        initTableInfo(catalogInfo, tables);

        if (criteria != null)
        {
            initCriteria(criteria);
        }

        if (sorts != null)
        {
            initSorts(sorts);
        }

        // The clone keeps later changes to the caller's vector out of this model; the
        // relationships below are kept by reference.
        m_arguments = (Vector)arguments.clone();

        m_tableRelationships = (tableRelationships != null) ? tableRelationships : new Vector();
    }

    /**
     * This method will clear out all the table cells and reset the contents of the table.
     */
    public void reset()
    {
        m_cmpFields = new String[40];
        m_tables = new String[40];
        m_columns = new String[40];
        m_sorts = new String[40];
        // 40 matches the size of m_columnIds, so every JTable column has a slot in each per-column
        // array.
        m_criteria = new String[10][40];
    }
    
    
    public Vector getFindByArguments()
    {
        Vector args;
        
        if(m_arguments != null)
        {
            // A copy is returned, so callers cannot change the stored arguments; the result is
            // never null.
            args  = (Vector)m_arguments.clone();
        }
        else
        {
            args = new Vector(1);        
        }
        
        return args;
    }
    

    /**
     * returns a Vector of table names that are associaed with this table/column class.
     */
    public Vector getTables()
    {
        Vector retVector = new Vector();
        TableNode tableInfo;

        if(m_tableInfo != null)
        {
            for (int i = 0; i < m_tableInfo.length; i++)
            {
                tableInfo = m_tableInfo[i];
                retVector.add(tableInfo.getName());
            }            
        }
        else
        {
            return retVector;
        }

        return retVector;
    }


    /**
     * returns a vector of the column names associated with the passed in table name.
     *
     * @param tableName the name of the table to return the columns for.
     */
    public Vector getColumnsForTable(String tableName)
    {
        Vector retVector = new Vector();
        TableNode node = null;

        if (m_tableInfo != null)
        {
            for (int i = 0; i < m_tableInfo.length; i++)
            {
                // The first table with a matching name is used; an unknown name or a model without
                // table info gives an empty vector.
                if (m_tableInfo[i].getName().equals(tableName))
                {
                    node = m_tableInfo[i];
                    break;
                }
            }

            if (node != null)
            {
                int _childCount = node.getChildCount();

                for (int i = 0; i < _childCount; i++)
                {
                    retVector.add(((ColumnNode)node.getChild(i)).getName());
                }
            }
            else
            {
                return retVector;
            }
        }
        else
        {
            return retVector;
        }

        return retVector;
    }


    /**Sets the value at each cell.
     *
     * @param value corresponds to the value being stored at this cell
     * @param rowIndex the row of the cell - CMP, table, column, sort or one of the criteria rows.
     * @param columnIndex must correspond to the columnIndex of a currently selected method.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        String valueAsString = (String)value;

        switch (rowIndex)
        {
            case 0:

                //do nothing, this  will never be modifiable...
                break;

            case 1:

                /*if this   is being set from null, then we just set it*/
                if (m_tables[columnIndex] == null)
                {
                    m_tables[columnIndex] = valueAsString;
                }
                else if (!m_tables[columnIndex].equals(valueAsString))
                {
                    m_tables[columnIndex] = valueAsString;
                    // A new table makes the old column name meaningless, so the column is cleared;
                    // setting the same table again keeps it.
                    m_columns[columnIndex] = null;

                    /*if the table is being set to null, then reset all other cells in this column*/
                    if (valueAsString == null)
                    {
                        m_sorts[columnIndex] = null;

                        for (int i = 0; i < m_criteria.length; i++)
                        {
                            m_criteria[i][columnIndex] = null;
                        }
                    }
                }

                break;

            case 2:
                m_columns[columnIndex] = valueAsString;

                break;

            case 3:
                m_sorts[columnIndex] = valueAsString;

                break;

            default:
                // Table rows 4 to 13 map to criteria rows 0 to 9: getRowCount is 6 headers plus 8,
                // giving 14 rows, and m_criteria has 10 rows.
                m_criteria[rowIndex - 4][columnIndex] = valueAsString;

                break;
        }

        // The event covers every row of the column because a table change can clear the column,
        // sort and criteria cells together.
        fireTableChanged(new TableModelEvent(this, 0, getRowCount(),
                columnIndex));
    }

    /**
     * returns the object at this row/column location in the table.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (columnIndex == 0)
        {
            // Only the first six rows have a header; column 0 is blank for the remaining criteria
            // rows.
            if (rowIndex < 6)
            {
                return m_rowHeader[rowIndex];
            }
            else
            {
                return null;
            }
        }

        switch (rowIndex)
        {
            case 0:
                return m_cmpFields[columnIndex];

            case 1:
                return m_tables[columnIndex];

            case 2:
                return m_columns[columnIndex];

            case 3:
                return m_sorts[columnIndex];

            default:
                return m_criteria[rowIndex - 4][columnIndex];
        }
    }

    /**
     * returns the number of rows in the table.
     */
    public int getRowCount()
    {
        //the 8 leaves room for the criteria rows beyond the row headers
        return m_rowHeader.length + 4 + 4;
    }

    /**
     * returns the number of columns in the table.
     */
    public int getColumnCount()
    {
        return m_columnIds.length;
    }

    /**
     * returns the name of the column as it is to be displayed to the uesr on the table
     * header - every column has a blank header.
     *
     * @param column the index of the column name to be retrieved.
     */
    public String getColumnName(int column)
    {
        return " ";
    }

    /**
     * returns the Integer object for the column at 'index'.
     */
    public Integer getColumnId(int index)
    {
        return m_columnIds[index];
    }


    /**
     * returns true if the passed in cell can be modified.
     */
    public boolean isCellEditable(int row, int column)
    {
        /*the CMP row is never editable */
        if (row == 0)
        {
            return false;
        }

        /*the table and column rows are fixed for columns mapped to a CMP field */
        if (row < 3)
        {
            // Table and column cells of a CMP-mapped column come from the field mapping and stay
            // locked.
            if (m_cmpFields[column] != null)
            {
                return false;
            }
        }

        /*make sure that this table column exists*/
        if (row > 1)
        {
            // The checks build on each other: the column cell needs a table, and the sort and
            // criteria cells also need a column.
            if (m_tables[column] == null)
            {
                return false;
            }
        }

        /*make sure that the column for this table column exists*/
        if (row > 2)
        {
            if (m_columns[column] == null)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * This method compiles and returns the sql select statement for the passed in columns - which
     * must be column ids for method columns.
     *
     * @param columnId the columns of the method that we want a sql select statement compiled for.
     */
    protected String getSelectStatement(Integer[] columnId)
    {
        StringBuffer retStringBuffer = new StringBuffer();
        int column;

        if (columnId == null)
        {
            throw new IllegalArgumentException(ResourceManager.getString(CLASS,
                    "getSelectStatement01"));
        }

        for (int i = 0; i < columnId.length; i++)
        {
            column = columnId[i].intValue();

            // Only CMP-mapped columns enter the select list; "SELECT " is written before the first
            // of them.
            if (m_cmpFields[column] != null)
            {
                if (retStringBuffer.length() == 0)
                {
                    retStringBuffer.append("SELECT ");
                }
                else
                {
                    retStringBuffer.append(", ");
                }

                retStringBuffer.append(m_tables[column]);
                retStringBuffer.append(".");
                retStringBuffer.append(m_columns[column]);
            }
        }

        retStringBuffer.append(" ");
        retStringBuffer.append(getFromClause());
        retStringBuffer.append(" ");

        retStringBuffer.append(getWhereClause(columnId));
        retStringBuffer.append(" ");

        retStringBuffer.append(getOrderByClause(columnId));

        return retStringBuffer.toString();
    }

    /**
     * This method compiles and returns the sql filter for the find by method.
     *
     * @param columnId the columns of the method that we want the sql filter compiled for.
     */
    protected String getFilterClause(Integer[] columnId)
    {
        StringBuffer _retStringBuffer = new StringBuffer();
        String _tmpString;

        if (columnId == null)
        {
            throw new IllegalArgumentException(ResourceManager.getString(CLASS,
                    "getFilterClause01"));
        }

        /*loop through each possible criteria row of the table to get the related
         *constraint.
         */
        for (int i = 0; i < m_criteria.length; i++)
        {
            _tmpString = getOrClauseForFilter(i, columnId);

            if ((_tmpString != null) && (_tmpString.length() > 0))
            {
                if (_retStringBuffer.length() > 0)
                {
                    _retStringBuffer.append(" OR ");
                }

                _retStringBuffer.append("(");
                _retStringBuffer.append(_tmpString);
                _retStringBuffer.append(")");
            }
        }

        return _retStringBuffer.toString();
    }

    /**
     * This method compiles and returns an order by clause for the passed in columns - which
     * must be column ids for method columns.
     *
     * @param columnId the columns of the method that we want the order by clause compiled for.
     */
    protected String getOrderByClause(Integer[] columnId)
    {
        StringBuffer retStringBuffer = new StringBuffer();
        String orderBy = getOrderByForFilter(columnId);

        if (orderBy.length() > 0)
        {
            retStringBuffer.append("ORDER BY ");
            retStringBuffer.append(orderBy);
        }

        return retStringBuffer.toString();
    }

    /**
     * This method compiles and returns the order by list for the passed in columns - which
     * must be column ids for method columns - without the leading 'ORDER BY'.
     *
     * @param columnId the columns of the method that we want the order by list compiled for.
     */
    protected String getOrderByForFilter(Integer[] columnId)
    {
        StringBuffer retStringBuffer = new StringBuffer();
        int column;

        if (columnId == null)
        {
            throw new IllegalArgumentException(ResourceManager.getString(CLASS,
                    "getOrderByForFilter01"));
        }

        for (int i = 0; i < columnId.length; i++)
        {
            column = columnId[i].intValue();

            if ((m_sorts[column] != null) && (m_tables[column] != null) &&
                    (m_columns[column] != null))
            {
                if (retStringBuffer.length() > 0)
                {
                    retStringBuffer.append(", ");
                }

                retStringBuffer.append(m_tables[column]);
                retStringBuffer.append(".");
                retStringBuffer.append(m_columns[column]);

                // The sort cell holds display text, so this resource string must match the one
                // initSorts stores for ascending; any other value produces DESC.
                if (m_sorts[column].equals(ResourceManager.getString(CLASS, "getOrderByForFilter02")))
                {
                    retStringBuffer.append(" ASC");
                }
                else
                {
                    retStringBuffer.append(" DESC");
                }
            }
        }

        return retStringBuffer.toString();
    }

    /**Returns the full 'FROM' clause for the SELECT SQL statement.
     */
    private String getFromClause()
    {
        // The set removes duplicates between relationship tables and selected tables; HashSet
        // order is unspecified, so the order of tables in the FROM list can vary.
        HashSet<String> tmpSet = new HashSet();
        StringBuffer tmpHolder = new StringBuffer();

        /*first loop through the table relationships to obtain the tables for the FROM part of
         *the getSelectStatement() method.
         */
        int _relationshipCount = m_tableRelationships.size();
        TableRelationship _tmpRel;

        for (int i = 0; i < _relationshipCount; i++)
        {
            _tmpRel = (TableRelationship)m_tableRelationships.get(i);
            tmpSet.add(_tmpRel.getTable1());
            tmpSet.add(_tmpRel.getTable2());
        }

        /*then add all the tables that have actually been 'selected by the user'
         */
        for (int i = 0; i < m_tables.length; i++)
        {
            if (m_tables[i] != null)
            {
                tmpSet.add(m_tables[i]);
            }
        }

        /*now, loop through and construct the FROM clause
         */
        Iterator _iterator = tmpSet.iterator();

        while (_iterator.hasNext())
        {
            if (tmpHolder.length() == 0)
            {
                tmpHolder.append("FROM ");
            }
            else
            {
                tmpHolder.append(", ");
            }

            tmpHolder.append((String)_iterator.next());
        }

        return tmpHolder.toString();
    }

    /**This method will return the appropriate where clause for this model based on
     * the defined table relationships and the constraints that the user has defined
     * on each of the operation columns.
     *
     * @param columnId the columns of the method that we want a where clause compiled for.
     */
    private String getWhereClause(Integer[] columnId)
    {
        StringBuffer retStringBuffer = new StringBuffer();
        String _tmpString;

        if (columnId == null)
        {
            throw new IllegalArgumentException(ResourceManager.getString(CLASS,
                    "getWhereClause01"));
        }

        /*loop through each possible criteria row of the table to get the related
         *constraint.
         */
        for (int i = 0; i < m_criteria.length; i++)
        {
            _tmpString = this.getOrClause(i, columnId);

            if ((_tmpString != null) && (_tmpString.length() > 0))
            {
                if (retStringBuffer.length() > 0)
                {
                    retStringBuffer.append(" OR ");
                }

                retStringBuffer.append("(");
                retStringBuffer.append(_tmpString);
                retStringBuffer.append(")");
            }
        }

        if (retStringBuffer.length() > 0)
        {
            // The OR groups are wrapped in one outer pair of parentheses so the relationship terms
            // ANDed below apply to the whole disjunction, e.g. "WHERE ((A.X=1) OR (A.Y=2)) AND
            // (rel)".
            retStringBuffer.insert(0, "(");
            retStringBuffer.append(")");
        }

        /*now loop through and add any of the defined relationships between the
         *database tables.
         */
        int _relationshipCount = m_tableRelationships.size();

        for (int i = 0; i < _relationshipCount; i++)
        {
            if (retStringBuffer.length() > 0)
            {
                retStringBuffer.append(" AND ");
            }
            retStringBuffer.append("(");
            retStringBuffer.append(m_tableRelationships.get(i).toString());
            retStringBuffer.append(")");
        }

        if (retStringBuffer.length() > 0)
        {
            retStringBuffer.insert(0, "WHERE ");
        }

        return retStringBuffer.toString();
    }

    /**
     * This method will return an or clause that is constructed using only the passed in
     * columns and the criteria row at rowIndex.  The constraints of the columns are AND'ed.
     *
     * @param rowIndex the index of the criteria row that this is dealing with
     * @param columnId the columns that we want the clause completed for.
     */
    private String getOrClause(int rowIndex, Integer[] columnId)
    {
        StringBuffer retStringBuffer = new StringBuffer();
        int column;

        for (int i = 0; i < columnId.length; i++)
        {
            column = columnId[i].intValue();

            if ((m_tables[column] != null) && (m_columns[column] != null) &&
                    (m_criteria[rowIndex][column] != null))
            {
                if (retStringBuffer.length() > 0)
                {
                    retStringBuffer.append(" AND ");
                }

                retStringBuffer.append("(");
                retStringBuffer.append(m_tables[column]);
                retStringBuffer.append(".");
                retStringBuffer.append(m_columns[column]);

                /*the following statements will make sure that an '=' is put at the beginning of
                 *each constraint is the user has not specified an '=' or '<' type relational
                 *key as the first character in the criteria expression.
                 */
                if (!m_criteria[rowIndex][column].startsWith("=") &&
                        !m_criteria[rowIndex][column].startsWith("<") &&
                        !m_criteria[rowIndex][column].startsWith("<=") &&
                        !m_criteria[rowIndex][column].startsWith(">") &&
                        !m_criteria[rowIndex][column].startsWith(">=") &&
                        !m_criteria[rowIndex][column].toLowerCase().startsWith("like"))
                {
                    retStringBuffer.append("=");
                }

                if (m_criteria[rowIndex][column].toLowerCase().startsWith("like"))
                {
                    retStringBuffer.append(" ");
                }

                retStringBuffer.append(m_criteria[rowIndex][column]);
                retStringBuffer.append(")");
            }
        }

        return retStringBuffer.toString();
    }

    /**
     * This method will return an or clause that is constructed using only the passed in
     * columns and the criteria row at rowIndex.  The constraints of the columns are AND'ed.
     * <P>
     * Note that the constructed filter doesn't contain the table relationships, and that
     * abstract arguments are marked up with '#' together with the sql type of their column.
     * <P>
     * @param rowIndex the index of the criteria row that this is dealing with
     * @param columnId the columns that we want the clause completed for.
     */
    private String getOrClauseForFilter(int rowIndex, Integer[] columnId)
    {
        StringBuffer retStringBuffer = new StringBuffer();
        int column;

        for (int i = 0; i < columnId.length; i++)
        {
            column = columnId[i].intValue();

            if ((m_tables[column] != null) && (m_columns[column] != null) &&
                    (m_criteria[rowIndex][column] != null))
            {
                if (retStringBuffer.length() > 0)
                {
                    retStringBuffer.append(" AND ");
                }

                retStringBuffer.append("(");
                retStringBuffer.append(m_tables[column]);
                retStringBuffer.append(".");
                retStringBuffer.append(m_columns[column]);

                /*the following statements will make sure that an '=' is put at the beginning of
                 *each constraint is the user has not specified an '=' or '<' type relational
                 *key as the first character in the criteria expression.
                 */
                if (!m_criteria[rowIndex][column].startsWith("=") &&
                        !m_criteria[rowIndex][column].startsWith("<") &&
                        !m_criteria[rowIndex][column].startsWith("<=") &&
                        !m_criteria[rowIndex][column].startsWith(">") &&
                        !m_criteria[rowIndex][column].startsWith(">=") &&
                        !m_criteria[rowIndex][column].toLowerCase().startsWith("like"))
                {
                    retStringBuffer.append("=");
                }

                if (m_criteria[rowIndex][column].toLowerCase().startsWith("like"))
                {
                    retStringBuffer.append(" ");
                }

                /*This next section is used to determine if the criteria is with an abstract arg
                 *or not.  If it is a concrete argument, then we just append the criteria string
                 *to the return buffer.  If it is an abstract arg, then it is wrapped in '#'
                 *together with the sql type of the column.
                 */
                if (m_criteria[rowIndex][column].indexOf("arg_") != -1)
                {
                    retStringBuffer.append("#");
                    retStringBuffer.append(m_criteria[rowIndex][column]);
                    retStringBuffer.append(", ");
                    retStringBuffer.append(getSqlType(column));
                    retStringBuffer.append("#");
                }
                else
                {
                    retStringBuffer.append(m_criteria[rowIndex][column]);
                }

                retStringBuffer.append(")");
            }
        }

        return retStringBuffer.toString();
    }

    /**
     * This returns the sql type associated with the columnIndex column of the method table.
     */
    private String getSqlType(int columnIndex)
    {
        String _retStr = "";

        for (int i = 0; i < m_tableInfo.length; i++)
        {
            TableNode _tableInfo = m_tableInfo[i];

            // Returns "" when the selected table or column is not found in the table info.
            if (m_tables[columnIndex].equals(_tableInfo.getName()))
            {
                int _childCount = _tableInfo.getChildCount();

                for (int j = 0; j < _childCount; j++)
                {
                    ColumnNode _columnInfo = (ColumnNode)_tableInfo.getChild(j);

                    if (_columnInfo.getName().equals(m_columns[columnIndex]))
                    {
                        _retStr = _columnInfo.getSqlType();

                        break;
                    }
                }
            }
        }

        return _retStr;
    }

    /**
     * This method intializes the CMP fields.
     */
    private void initCmpFields(Vector cmpFields)
    {
        int _size = cmpFields.size();
        FieldNode _cmpFieldNode;
        String _tmpStr;

        for (int i = 0; i < _size; i++)
        {
            _cmpFieldNode = (FieldNode)cmpFields.get(i);
            // Slot i + 1 is used because column 0 of the JTable holds the row headers, so the
            // first CMP field lands in column 1.
            m_cmpFields[i + 1] = _cmpFieldNode.getName();

            /*set the table/columns
             */
            _tmpStr = _cmpFieldNode.getMappedColumn();
            // The mapped column is split at its first '.', so "EMP.NAME" gives table "EMP" and
            // column "NAME".
            m_tables[i + 1] = _tmpStr.substring(0, _tmpStr.indexOf('.'));
            m_columns[i + 1] = _tmpStr.substring(_tmpStr.indexOf('.') + 1);
        }
    }

    /**
     * This method will init the table nodes that this   will be showing us.
     */
    private void initTableInfo(CatalogNode catalogInfo, Vector tables)
    {
        TableNode _allTableInfo;
        int counter = 0;

        m_tableInfo = new TableNode[tables.size()];

        int _tableCount = catalogInfo.getChildCount();

        for (int i = 0; i < _tableCount; i++)
        {
            _allTableInfo = (TableNode)catalogInfo.getChild(i);

            // Matching tables are kept in catalog order, not in the order of the tables vector.
            if (tables.contains(_allTableInfo.getName()))
            {
                m_tableInfo[counter] = _allTableInfo;
                counter++;
            }
        }
    }

    /**
     * this method will initilize the m_criteria fields based on the passed in criteria.
     *
     * @param criteria a persisted version of the existing criteria that is used by this model.
     */
    private void initCriteria(String criteria)
    {
        String _tmpStr2;
        StringBuffer _tmpHolder = null;
        int _parenCount = 0;
        int _orCount = 0;
        String _token;

        _tmpStr2 = FilterParser.normalize(normalizeFilterArgs(criteria));
        // The delimiters are returned as tokens, so spaces inside a parenthesised group are copied
        // into the holder and the constraint text keeps its spacing.
        StringTokenizer _tokens = new StringTokenizer(_tmpStr2, " ()", true);

        while (_tokens.hasMoreTokens())
        {
            _token = _tokens.nextToken();

            /*This will occur when we are at an AND clause
             */
            if (_token.equalsIgnoreCase("and"))
            {
                // An AND closes the current constraint at any paren depth; the holder is kept, so
                // the next constraint in the same group goes into it.
                if (_tmpHolder != null)
                {
                    if (_tmpHolder.length() > 0)
                    {
                        this.addCriteria(_tmpHolder.toString(), _orCount);

                        //reinitialize the tmpHolder for the next group of tokens...
                        _tmpHolder = new StringBuffer();
                    }
                }

                continue;
            }

            if (_token.equals("("))
            {
                //increment the open paren counter...
                ++_parenCount;

                /*we should reach this satement when we first enter an AND clause...*/
                if (_parenCount == 1)
                {
                    _tmpHolder = new StringBuffer();
                }

                continue;
            }

            if (_token.equals(")"))
            {
                --_parenCount;

                // Only a return to depth 0 flushes the last constraint of a group; text outside
                // any parentheses is never collected.
                if (_parenCount == 0)
                {
                    if (_tmpHolder != null)
                    {
                        if (_tmpHolder.length() > 0)
                        {
                            this.addCriteria(_tmpHolder.toString(), _orCount);
                            _tmpHolder = null;
                        }
                    }
                }

                continue;
            }

            if (_token.equalsIgnoreCase("or"))
            {
                // Each OR moves the following groups to the next criteria row, so "(A.X=1 AND
                // A.Y=2) OR (A.Z=3)" puts X and Y in row 0 and Z in row 1.
                ++_orCount;

                continue;
            }

            if (_parenCount > 0)
            {
                _tmpHolder.append(_token);
            }
        }
    }

    /**
     * this method will initilize the m_sorts fields based on the passed in sorts.
     *
     * @param sort the existing sorts that are used by this model.
     */
    private void initSorts(String sort)
    {
        String _tmpStr = null;
        String _token = null;

        StringTokenizer _tokens = new StringTokenizer(sort, ",");
        int _tmpInt;

        while (_tokens.hasMoreTokens())
        {
            _token = _tokens.nextToken().trim();
            _tmpStr = null;

            if (_token.indexOf(" ") != -1)
            {
                _tmpStr = _token.substring(0, _token.indexOf(" "));
                _token = _token.substring(_token.indexOf(" ") + 1);
            }
            else
            {
                _tmpStr = _token;
                // A sort entry with no direction defaults to ascending, e.g. "EMP.NAME" is read as
                // "EMP.NAME ASC".
                _token = "ASC";
            }

            _tmpInt = checkCreateColumn(_tmpStr);

            if (_tmpInt != -1)
            {
                // Anything other than ASC, in any case, is shown as the second sort choice. The
                // stored value is the localized display text, not the SQL keyword.
                if (_token.equalsIgnoreCase("ASC"))
                {
                    m_sorts[_tmpInt] = ResourceManager.getString(CLASS, "initSorts01");
                }
                else
                {
                    m_sorts[_tmpInt] = ResourceManager.getString(CLASS, "initSorts02");
                }
            }
        }
    }

    /**
     * This method will pre-process any args in the filter.  This is needed because the Code
     * editor in the EJB editor marks up args by surrounding them with '#', but the normalize in
     * FilterParser doesn't keep these sacred.  So at the begining of initCriteria, this is called
     * to make sure everything is clean for the normalize method.
     */
    private String normalizeFilterArgs(String filterArgs)
    {
        boolean _arg = false;

        StringBuffer _retVal = new StringBuffer();

        StringTokenizer _tokens = new StringTokenizer(filterArgs, "#", true);
        String _token;

        while (_tokens.hasMoreTokens())
        {
            _token = _tokens.nextToken();

            if (_arg)
            {
                if (_token.equals("#"))
                {
                    _arg = false;
                    continue;
                }

                // Each #-wrapped argument must contain a comma; only the text before it is kept,
                // so "#arg_0, INTEGER#" becomes "arg_0". This undoes the markup added in
                // getOrClauseForFilter.
                _retVal.append(_token.substring(0, _token.indexOf(',')).trim());
            }
            else
            {
                if (_token.equals("#"))
                {
                    _arg = true;
                    continue;
                }

                _retVal.append(_token);
            }
        }

        return _retVal.toString();
    }

    /**
     * Is called by the initCriteria.  This method is where the passed in constraint will be
     * parsed to figure out what column in the table its related to, and then associated with
     * an 'appropriate' row of the table.
     */
    private void addCriteria(String constraint, int criteriaRow)
    {
        int _index;

        //LIKE is supported as well as the relational operators
        if (((_index = constraint.indexOf("<=")) == -1) &&
                ((_index = constraint.indexOf(">=")) == -1) &&
                ((_index = constraint.indexOf("<")) == -1) &&
                ((_index = constraint.indexOf(">")) == -1) &&
                ((_index = constraint.indexOf("=")) == -1) &&
                ((_index = constraint.toLowerCase().indexOf("like")) == -1))
        {
            throw new IllegalArgumentException(ResourceManager.getFormattedString(CLASS,
                    "addCriteria01", new Object[] {constraint}));
        }

        String _column = constraint.substring(0, _index).trim();
        String _criteria = constraint.substring(_index);

        /*this is so that we don't put an = before the phrase if the user used an equals sign in
         *their criteria...
         */
        if (_criteria.startsWith("="))
        {
            // A leading '=' is dropped, so "A.X=5" is stored as "5"; getOrClause adds the '=' back
            // when the SQL is built.
            _criteria = _criteria.substring(1).trim();
        }

        int _tmpIndex;

        // A constraint is silently dropped when checkCreateColumn returns -1, which happens only
        // when every slot from 1 to 39 already holds a table.
        if ((_tmpIndex = this.checkCreateColumn(_column)) != -1)
        {
            m_criteria[criteriaRow][_tmpIndex] = _criteria;
        }
    }

    /**
     * This method will check to see if the passed in column, which has a 'table_name.column_name'
     * format - is associated with a column in this table.  If it is, then it will return to the
     * caller the m_column index for the column that corresponds to it.  If  its not, then it
     * will try to "add" it by filling one of the empty cells in the current table structure to
     * represent the table and column.
     *
     * @param column a column that is presumed to already exist in the database, but this   is
     *               unaware of.
     */
    private int checkCreateColumn(String column)
    {
        int i;
        int retIndex = -1;

        if (column != null)
        {
            if (column.indexOf('.') == -1)
            {
                throw new IllegalArgumentException(ResourceManager.getString(CLASS,
                        "checkCreateColumn01"));
            }
        }

        String _table = column.substring(0, column.indexOf('.'));
        String _columnName = column.substring(column.indexOf('.') + 1);

        /*now loop through the existing table columns, and see if its already there...
         */
        for (i = 0; i < m_tables.length; i++)
        {
            if (_table.equals(m_tables[i]) && _columnName.equals(m_columns[i]))
            {
                retIndex = i;

                break;
            }
        }

        /*Then  its not one of the currently - "selected tables", so we need to "create it"
         *by searching through our remaining open columns and "cram it into there".  The assumption
         *here is that if you ever are getting -1 for the located index, that the table
         *is terrible screwed up - e.g. you have a criteria that relates to 50 columns - too
         *many for the current table to hold.
         */
        if (retIndex == -1)
        {
            // A new column takes the first slot whose table is null, scanning from index 1 since
            // column 0 holds the row headers.
            for (i = 1; i < m_tables.length; i++)
            {
                if (m_tables[i] == null)
                {
                    m_tables[i] = _table;
                    m_columns[i] = _columnName;
                    retIndex = i;

                    break;
                }
            }
        }

        return retIndex;
    }
}
