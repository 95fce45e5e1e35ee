<?xml version="1.0" encoding="UTF-8"?>
<!-- Compound primary key class of an entity bean with container-managed persistence, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(PrimaryKey, 1, string-length(PrimaryKey) - string-length(PrimaryKeyNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import java.io.Serializable;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Primary key class of the entity bean with container-managed persistence <xsl:value-of select="BeanName"/>.
 */
public class <xsl:value-of select="PrimaryKeyNoPkg"/> implements Serializable
{
    public <xsl:value-of select="PrimaryKeyNoPkg"/>()
    {
    }

    public int hashCode()
    {
        return 0;
    }

    public boolean equals(Object other)
    {
        return other instanceof <xsl:value-of select="PrimaryKeyNoPkg"/>;
    }
}
</xsl:template>
</xsl:stylesheet>
