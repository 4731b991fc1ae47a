/*
 * Declares an empty class with no fields or methods.
 */
package dorvetia;

public class DorveTia 
{
}
