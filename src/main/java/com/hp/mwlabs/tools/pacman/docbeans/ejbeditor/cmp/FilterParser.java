package com.hp.mwlabs.tools.pacman.docbeans.ejbeditor.cmp;

import com.hp.mwlabs.tools.pacman.util.ResourceManager;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class represents the operations that can be performed on a Filter.  
 *  It contains an internal class called <b>ExprNode</b>.
 *
 */
public class FilterParser {

    /**
     *  Normalize a filter clause: ambiguous and/or sequences are parenthesized,
     *  the expression is turned into a tree, ands are distributed over ors and
     *  the tree is turned back into a String.
     *
     *  @param expression The String of an SQL filter
     *
     *  @return The normalized form of the same expression
     */
    public static String normalize(String expression) {
        StringBuffer result = new StringBuffer();
        ExprNode root = null;   // the root of this expression tree

        // break the expression down into an expression tree and then
        // place back the filter-clause which was re-arranged as a result
        // of creating the expression tree.
        String removeAmbiguousAndOr = removeAmbiguity(expression);
        // treeify reads only the first operator and the first two operands at each level, so
        // removeAmbiguity must run first to leave at most one top-level operator per parenthesis
        // level.
        root = treeify(removeAmbiguousAndOr, null);
        transform(root);
        deTreeify(root, result);

        // Example: a and (b or c) returns (a and b) or (a and c).
        return(result.toString());
    }

    /**
     *  Take in a filter clause and remove any ambiguity created by having
     *  many successive ands/ors.
     *
     *  @param expression The String of an SQL filter.
     *
     *  @return The same expression with parentheses added to remove the ambiguity
     */
    public static String removeAmbiguity(String expression) {
        Vector operandsAndOperators = null;

        String[] splitKeywords = {"and", "or"};

        // The "and" pass runs first and pairs operands around each "and", so "and" binds tighter
        // than "or". For example, a or b and c becomes a or (b and c), and a and b and c and d
        // becomes (a and b) and (c and d).
        for (int splitIndex = 0; splitIndex < splitKeywords.length; splitIndex++) {
            boolean splitRequired = true;
            while (splitRequired) {
                splitRequired = false;

                operandsAndOperators = getOperandsAndOperators(expression);
                Vector operands = (Vector)operandsAndOperators.get(0);
                Vector operators = (Vector)operandsAndOperators.get(1);

                if ((operands != null) && (operands.size() > 1) && (operators != null)) {
                    int operandsSize = operands.size();
                    for (int i = 0; i < operandsSize; i++) {
                        String operand = (String)operands.get(i);
                        String newOperand = null;
                        // A parenthesized operand is normalized without its outer pair, which is
                        // then put back.
                        if (isComplexExpression(operand)) {
                            String operandInsideParens = removeAmbiguity(operand.substring(1, operand.length() - 1));
                            newOperand = "(" + operandInsideParens + ")";
                        } else {
                            newOperand = removeAmbiguity(operand);
                        }
                        operands.setElementAt(newOperand, i);

                        if ((operators.size() > 1) && (i < operators.size())) {
                            int operatorIndex = ((splitIndex == 0) ? 1: 0);
                            if (!(((String)operators.get(i)).equalsIgnoreCase(splitKeywords[operatorIndex]))) {
                                operands.setElementAt("(" + operands.get(i), i);
                                operands.setElementAt(operands.get(i + 1) + ")", i + 1);
                                // A pass can leave several operators at the outer level, so passes
                                // repeat until none adds parentheses. For example, a and b and c
                                // and d and e becomes (a and b) and (c and d) and e, then ((a and
                                // b) and (c and d)) and e.
                                splitRequired = true;
                                // Skips the operand just paired, so no operand is wrapped twice in
                                // one pass. i + 1 exists because i is below operators.size().
                                i++;
                            }
                        }
                    }

                    // rebuild the new expression
                    StringBuffer newExpr = new StringBuffer();
                    operandsSize = operands.size();
                    for (int i = 0; i < operandsSize; i++) {
                        newExpr.append((String)operands.get(i));
                        if (i != (operandsSize - 1)) {
                            newExpr.append(" ");
                            newExpr.append((String)operators.get(i));
                            newExpr.append(" ");
                        }
                    }
                    expression = newExpr.toString();
                }
            }
        }
        return(expression);
    }

    /**
     *  This method takes in a String (a boolean expression) and splits it at
     *  the top-level "and"/"or" operators into its operands and operators.
     *
     *  @param s The String to be split into operands-and-operators
     *  @return A Vector containing a Vector of operands and a Vector of
     *          operators
     *  @exception IllegalArgumentException Thrown if an operator is found without an
     *             operand preceding it [e.g. "and 1 = 1"]
     */
    public static Vector getOperandsAndOperators(String s) throws IllegalArgumentException {
        // Splits only at parenthesis depth 0 and on whitespace, so operators must stand apart from
        // operands. For example, x=1 and (y=2 or z=3) gives operands [x=1, (y=2 or z=3)] and
        // operators [and]. Operators keep their case, and operand tokens are rejoined with single
        // spaces. Blank input gives two empty Vectors.
        Vector returnVector = new Vector();
        Vector operators = new Vector();
        Vector operands = new Vector();
        // the buffer is created only when an operand token is found
        StringBuffer operand = null;
        StringTokenizer tokenizer = new StringTokenizer(s);
        int parentheses = 0;

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.indexOf('(') != -1) {
                String tmp = token;
                while (tmp.indexOf('(') != -1) {
                    tmp = tmp.substring(tmp.indexOf('(') + 1);
                    parentheses++;
                }
            }
            if (token.lastIndexOf(')') != -1) {
                String tmp = token;
                while (tmp.lastIndexOf(')') != -1) {
                    tmp = tmp.substring(0, tmp.lastIndexOf(')'));
                    parentheses--;
                }
            }
            // The depth is updated before this check, so a token such as "(a" opens a level before
            // it is classified. The keyword test is a case-insensitive whole-token match.
            if ((parentheses == 0) && (token.equalsIgnoreCase("and") || token.equalsIgnoreCase("or"))) {
                // if not of the form "<operand>and/or<operand>" goof
                if ((operand == null) || (operand.length() <= 0)) {
                    throw new IllegalArgumentException(
                        ResourceManager.getFormattedString(CLASS, "getOperandsAndOperators01", new Object[] { s }));
                } else {

                    operands.add(operand.toString());
                    operand = null;
                    operators.add(token);
                }
            } else {
                if (operand == null) {
                    operand = new StringBuffer();
                } else {
                    operand.append(" ");
                }
                operand.append(token);
            }
        }

        // need to save the right-most operand into the vector
        if (operand != null)
            operands.add(operand.toString());

        returnVector.add(operands);
        returnVector.add(operators);

        return(returnVector);
    }

    /**
     *  Verify that this expression is wholly enclosed in one pair of
     *  parentheses, from its first <b>(</b> to its last character
     *
     *  @param s The String to be checked for validity
     *
     *  @return Test whether or not the string in question is complex or not
     */
    private static boolean isComplexExpression(String s) {
        boolean complex = false;
        if (s.startsWith("(") && s.endsWith(")")) {
            complex = true;
            int depth = 0;
            for (int i = 0; i < s.length() - 1; i++) {
                char c = s.charAt(i);
                if (c == '(')
                    depth++;
                else if (c == ')')
                    depth--;
                if (depth == 0) {
                    complex = false;
                    break;
                }
            }
        }
        return(complex);
    }

    /**
     *  Convert an expression into a tree.  
     *
     *  @param s The String form of an SQL filter
     *  @param parent If there is a parent of this node
     *
     *  @return A node of stuff to be stored in a tree
     */
    public static ExprNode treeify(String s, ExprNode parent) {
        // Blank input returns null. A leaf holds the whole operand text.
        ExprNode node = null;
        String left = null;
        String right = null;
        String operand = null;
        String operator = null;

        Vector operandsAndOperators = getOperandsAndOperators(s);
        Vector operands = (Vector)operandsAndOperators.get(0);
        Vector operators = (Vector)operandsAndOperators.get(1);

        // with an operator the node holds the first operator and the first two
        // operands become its children; otherwise the single operand becomes a leaf.
        if ((operators != null) && (operators.size() > 0)) {
            left = (String)operands.get(0);
            right = (String)operands.get(1);
            operator = (String)operators.get(0);
            node = new ExprNode(operator);
            node.setParent(parent);

            // Drop the surrounding parentheses when we step from one level
            // to the next
            if (isComplexExpression(left))
                left = left.substring(1, left.length() - 1);
            if (isComplexExpression(right))
                right = right.substring(1, right.length() - 1);

            node.setLeftChild(treeify(left, node));
            node.setRightChild(treeify(right, node));
        } else {
            if (operands.size() > 0) {
                operand = (String)operands.get(0);
                node = new ExprNode(operand);
                node.setParent(parent);
            }
        }

        return(node);
    }

    /**
     *  Alter the expression tree and do your inter-node calculation (here
     *  it's a matter of transforming the result when the node is either
     *  an "And" or an "Or".
     *
     *  @param node The ExprNode object to "transform"
     */
    public static void transform(ExprNode node) {
        boolean distributed = false;

        if (node == null)
            return;
        if (node.getValue().equalsIgnoreCase("and") || node.getValue().equalsIgnoreCase("or"))
            distributed = true;

        // Distributing creates new "and" nodes whose children may be "or"s, so each pass
        // transforms the children again. After a distribution this node is "or", so the next pass
        // ends the loop.
        while (distributed) {
            distributed = false;

            transform(node.getLeftChild());
            transform(node.getRightChild());

            if (node.getValue().equalsIgnoreCase("and") && 
                (node.getLeftChild() != null) && 
                node.getLeftChild().getValue().equalsIgnoreCase("or")) {
                distributeAndOverOr(node, true);
                distributed = true;
            } else
                if (node.getValue().equalsIgnoreCase("and") && 
                    (node.getRightChild() != null) && 
                    node.getRightChild().getValue().equalsIgnoreCase("or")) {
                    distributeAndOverOr(node, false);
                    distributed = true;
                }
        }
        return;
    }

    /**
     *  Distribute the ands over the ors
     *
     *  @param node The ExprNode to be affected
     *  @param leftHasOrBelow Whether the "or" node is the left child (otherwise it is the right child)
     */
    private static void distributeAndOverOr(ExprNode node, boolean leftHasOrBelow) {
        ExprNode orChild = null;
        ExprNode otherChild = null;
        ExprNode orLeft = null;
        ExprNode orRight = null;
        ExprNode newLeft = null;
        ExprNode newRight = null;
        String andValue = null;

        if (leftHasOrBelow) {
            orChild = node.getLeftChild();
            otherChild = node.getRightChild();
        } else {
            orChild = node.getRightChild();
            otherChild = node.getLeftChild();
        }

        orLeft = orChild.getLeftChild();
        orRight = orChild.getRightChild();

        andValue = node.getValue();
        // The node takes the child's operator ("or"), while andValue keeps the node's original
        // operator ("and") for the two new children.
        node.setValue(orChild.getValue());

        newLeft = new ExprNode(andValue);
        newLeft.setParent(node);
        orLeft.setParent(newLeft);
        // The parent of otherChild is set before each clone because clone copies the parent reference,
        // so each copy ends up pointing at newLeft or newRight. orLeft and orRight are moved, not
        // copied.
        otherChild.setParent(newLeft);
        if (leftHasOrBelow) {
            newLeft.setLeftChild(orLeft);
            newLeft.setRightChild((ExprNode)otherChild.clone());
        } else {
            newLeft.setLeftChild((ExprNode)otherChild.clone());
            newLeft.setRightChild(orLeft);
        }
        newRight = new ExprNode(andValue);
        newRight.setParent(node);
        orRight.setParent(newRight);
        otherChild.setParent(newRight);
        if (leftHasOrBelow) {
            newRight.setLeftChild(orRight);
            newRight.setRightChild((ExprNode)otherChild.clone());
        } else {
            newRight.setLeftChild((ExprNode)otherChild.clone());
            newRight.setRightChild(orRight);
        }
        node.setLeftChild(newLeft);
        node.setRightChild(newRight);
    }

    /**
     *  This method takes in an ExprNode object and instantiates it back to
     *  its String form.
     *
     *  @param node The transformed ExprNode object
     *  @param sb The StringBuffer receiving the String form
     */
    public static void deTreeify(ExprNode node, StringBuffer sb) {
        ExprNode parent = null;
        String parentValue = null;
        boolean parens = false;

        if ((node != null) && (node.getLeftChild() == null) && (node.getRightChild() == null))
            sb.append(node.getValue());
        else
            if (node != null) {
                String curValue = node.getValue();

                parent = node.getParent();
                if (parent != null)
                    parentValue = parent.getValue();
                else
                    parentValue = null;

                // Parentheses are added only where an operator differs from its parent's, so
                // chains of the same operator are written flat. The root is never wrapped.
                if ((parentValue != null) && !curValue.equalsIgnoreCase(parentValue))
                    parens = true;

                if (parens)
                    sb.append("(");
                deTreeify(node.getLeftChild(), sb);
                sb.append(" ");
                sb.append(node.getValue());
                sb.append(" ");
                deTreeify(node.getRightChild(), sb);
                if (parens)
                    sb.append(")");
            }
    }

    /**
     *  Building block for SQL expressions from a tree of candidate expressions.
     */
    public static class ExprNode {
        private String m_value;
        private ExprNode m_parent;
        private ExprNode m_leftChild;
        private ExprNode m_rightChild;

        /**
         *  Initialize this data chunk.
         */
        public ExprNode(String value) {
            // A null value is rejected here, but setValue does not check for it.
            if (value == null)
                throw new IllegalArgumentException(ResourceManager.getString(CLASS, "ExprNode01"));
            m_value = value;
            m_parent = null;
            m_leftChild = null;
            m_rightChild = null;
        }

        /**
         *  Set the data for this chunk.
         */
        public void setValue(String value) {
            m_value = value;
        }

        /**
         *  Set the parent for this chunk.
         */
        public void setParent(ExprNode n) {
            m_parent = n;
        }

        /**
         *  Set the left child for this chunk.
         */
        public void setLeftChild(ExprNode n) {
            m_leftChild = n;
        }

        /**
         *  Set the right child for this chunk.
         */
        public void setRightChild(ExprNode n) {
            m_rightChild = n;
        }

        /**
         *  Retrieve the value stored in this chunk.
         */
        public String getValue() {
            return(m_value);
        }

        /**
         *  Retrieve the parent for this chunk.
         */
        public ExprNode getParent() {
            return(m_parent);
        }

        /**
         *  Retrieve the left child for this chunk.
         */
        public ExprNode getLeftChild() {
            return(m_leftChild);
        }

        /**
         *  Retrieve the right child for this chunk.
         */
        public ExprNode getRightChild() {
            return(m_rightChild);
        }

        /**
         *  Retrieve a copy of this data chunk.
         */
        public Object clone() {
            // This is a deep copy of the subtree, but every copy keeps the parent reference of the
            // node it copies, so the children of a copy point at the original node.
            ExprNode n = new ExprNode(m_value);
            n.setParent(m_parent);
            if (m_leftChild != null)
                n.setLeftChild((ExprNode)m_leftChild.clone());
            if (m_rightChild != null)
                n.setRightChild((ExprNode)m_rightChild.clone());
            return(n);
        }

        /**
         *  Stringify this data chunk.
         */
        public String toString() {
            return(m_value);
        }
    }

    /** For the resource manager. */
    private static Class CLASS = FilterParser.class;
}
